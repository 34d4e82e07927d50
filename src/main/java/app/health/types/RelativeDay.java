package app.health.types;

/**
 * The day a plugin record belongs to, counted back from today. Plugin values map onto it by
 * constant name (PluginWrapper.getEnum).
 */
public enum RelativeDay {
    TODAY,
    YESTERDAY
}
