package com.calnolor.esmp.esms.empp.util;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;

/**
 * A growable byte buffer for building and parsing PDUs. Ints are big-endian (network order).
 * Appends go to the end; reads and removes take from the front. A read or remove asking for more
 * bytes than are held throws NotEnoughDataInByteBufferException and leaves the buffer unchanged.
 */
public class ByteBuffer {

    private byte[] buffer;

    public ByteBuffer() {
        buffer = new byte[0];
    }

    public ByteBuffer(byte[] buffer) {
        this.buffer = buffer == null ? new byte[0] : buffer;
    }

    /**
     * @return the bytes held
     */
    public byte[] getBuffer() {
        return buffer;
    }

    public int length() {
        return buffer.length;
    }

    public void appendByte(byte b) {
        appendBytes(new byte[] { b });
    }

    public void appendInt(int value) {
        appendBytes(new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value });
    }

    public void appendBytes(byte[] bytes) {
        appendBytes(bytes, bytes.length);
    }

    /**
     * Appends exactly count bytes: the first count bytes of bytes, zero-padded when it is shorter.
     */
    public void appendBytes(byte[] bytes, int count) {
        byte[] joined = new byte[buffer.length + count];
        System.arraycopy(buffer, 0, joined, 0, buffer.length);
        if (bytes != null) {
            System.arraycopy(bytes, 0, joined, buffer.length, Math.min(count, bytes.length));
        }
        buffer = joined;
    }

    /**
     * Appends the bytes of other; null appends nothing (bodiless PDUs return a null body).
     */
    public void appendBuffer(ByteBuffer other) {
        if (other != null) {
            appendBytes(other.getBuffer());
        }
    }

    /**
     * Appends exactly size bytes: the text cut to size, then zero padding. Null gives size zeros.
     */
    public void appendCString(String s, int size) {
        appendBytes(s == null ? null : s.getBytes(), size);
    }

    public int readInt() throws NotEnoughDataInByteBufferException {
        byte[] b = readBytes(4).getBuffer();
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    /**
     * @return a copy of the first count bytes, which stay in this buffer
     */
    public ByteBuffer readBytes(int count) throws NotEnoughDataInByteBufferException {
        if (count < 0 || count > buffer.length) {
            throw new NotEnoughDataInByteBufferException(buffer.length, count);
        }
        byte[] head = new byte[count];
        System.arraycopy(buffer, 0, head, 0, count);
        return new ByteBuffer(head);
    }

    public byte removeByte() throws NotEnoughDataInByteBufferException {
        return removeBytes(1).getBuffer()[0];
    }

    public int removeInt() throws NotEnoughDataInByteBufferException {
        int value = readInt();
        removeBytes(4);
        return value;
    }

    public ByteBuffer removeBytes(int count) throws NotEnoughDataInByteBufferException {
        ByteBuffer head = readBytes(count);
        byte[] rest = new byte[buffer.length - count];
        System.arraycopy(buffer, count, rest, 0, rest.length);
        buffer = rest;
        return head;
    }

    public ByteBuffer removeBuffer(int count) throws NotEnoughDataInByteBufferException {
        return removeBytes(count);
    }

    /**
     * Removes size bytes and returns the text before the first zero byte, or all of it when there
     * is none.
     */
    public String removeCString(int size) throws NotEnoughDataInByteBufferException {
        byte[] field = removeBytes(size).getBuffer();
        int end = 0;
        while (end < field.length && field[end] != 0) {
            end++;
        }
        return new String(field, 0, end);
    }
}
