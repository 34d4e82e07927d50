package app.config;

/**
 * 客户端配置，由 ConfigHolder 保存与返回
 */
public class ClientConfig {
}
