package com.calnolor.esmp.esms.empp.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A TCP link to the gateway that sends and receives ByteBuffers.
 */
public class TCPIPConnection {

    private final String host;

    private final int port;

    private Socket socket = null;

    private int receiveTimeout = 0;

    public TCPIPConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void open() throws IOException {
        socket = new Socket(host, port);
        socket.setSoTimeout(receiveTimeout);
    }

    public void setReceiveTimeout(long ms) throws IOException {
        receiveTimeout = (int) Math.min(ms, Integer.MAX_VALUE);
        if (socket != null) {
            socket.setSoTimeout(receiveTimeout);
        }
    }

    /**
     * Writes and flushes all bytes. Synchronized, since the active-test thread and callers send at
     * once.
     * 
     * @return the count sent, or -1 when the connection is not open
     */
    public synchronized int send(ByteBuffer data) throws IOException {
        if (socket == null || socket.isClosed()) {
            return -1;
        }
        OutputStream out = socket.getOutputStream();
        out.write(data.getBuffer());
        out.flush();
        return data.length();
    }

    /**
     * Blocks until n bytes arrived. At end of stream it returns what arrived, possibly nothing; a
     * timeout throws.
     */
    public ByteBuffer receive(int n) throws IOException {
        if (socket == null) {
            throw new IOException("connection not open");
        }
        InputStream in = socket.getInputStream();
        byte[] data = new byte[n];
        int got = 0;
        while (got < n) {
            int count = in.read(data, got, n - got);
            if (count < 0) {
                byte[] part = new byte[got];
                System.arraycopy(data, 0, part, 0, got);
                return new ByteBuffer(part);
            }
            got += count;
        }
        return new ByteBuffer(data);
    }

    /**
     * Safe to call twice.
     */
    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
