package app.health.metric;

import app.health.device.sdk.metric.HeartRateItem;

/**
 * HeartRateParser 解出的一段心率记录, 即 HealthDataListener 收到的 HeartRateItem.
 */
public class HeartRateInfo extends HeartRateItem {
}
