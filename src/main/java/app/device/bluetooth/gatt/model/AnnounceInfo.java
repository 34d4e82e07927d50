package app.device.bluetooth.gatt.model;

/**
 * 命令参数. 其字段在树中无处可见, 对应的命令只写出命令码 (见 README "Smartwatch command builders").
 */
public class AnnounceInfo {
}
