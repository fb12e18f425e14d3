package com.telnonix.baidu.push;

import java.io.Serializable;

/**
 * One push: its title, description, message and custom content, as far as the push carries them.
 */
public class PushInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String description;
	public String message;
	public String customContent;
}
