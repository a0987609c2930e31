/*
 * Enum of five constants whose ordinals follow declaration order, from UNKNOW at 0 to BACKPWD at
 * 4.
 */
package com.cytanix.tools;

public enum PType {
	UNKNOW,
	LOGIN,
	REGISTER,
	VCODE,
	BACKPWD;
}
