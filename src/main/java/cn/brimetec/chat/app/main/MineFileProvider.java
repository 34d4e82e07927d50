/*
 * An empty subclass of the androidx FileProvider that inherits all of its behavior unchanged.
 */
package cn.brimetec.chat.app.main;

import androidx.core.content.FileProvider;

public class MineFileProvider extends FileProvider {}
