package com.fentalix.screensaver.crypto;

/**
 * 加密过的key（含"_"）的解密结果。
 * 本项目不带解码器：decrypt总是抛出异常，调用者走它自己的“解密出错”分支。
 */
public final class Decrypter {

	private final String text;

	private Decrypter(String text) {
		this.text = text;
	}

	public static Decrypter decrypt(String encoded) throws Exception {
		throw new Exception("没有解码器，无法解密：" + encoded);
	}

	public String getText() {
		return text;
	}
}
