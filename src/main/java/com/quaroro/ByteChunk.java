/*
 * Abstract base that carries a public byte array together with a public int size.
 */
package com.quaroro;

abstract class ByteChunk {
    public byte[] data;

    public int size;
}
