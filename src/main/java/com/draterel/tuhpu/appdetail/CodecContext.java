/*
 * Abstract holder of a public byte buffer and int pos, with no behaviour of its own.
 */
package com.draterel.tuhpu.appdetail;

abstract class CodecContext
{
	public byte[] buffer;
	public int pos;
}
