/*
 * Behaves as a ByteArrayOutputStream but takes its backing array from a BufferPool and gives
 * arrays back when they are replaced or the stream closes. Every write calls ensureCapacity first,
 * so the inherited write never has to grow buf itself.
 */
package com.tappx.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reimplementation of {@link ByteArrayOutputStream} that uses a pool of byte arrays.
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private final BufferPool pool;

    public PooledByteArrayOutputStream(BufferPool pool, int size) {
        this.pool = pool;
        // At least 256 bytes are requested, even when size is smaller.
        this.buf = pool.getBuffer(Math.max(size, 256));
    }

    private void ensureCapacity(int numBytes) {
        if (count + numBytes <= buf.length) {
            return;
        }

        // Asks for twice the needed size: with count 200, a 100-byte write needs 300, more than
        // 256, so 600 bytes are requested.
        byte[] newbuf = pool.getBuffer((count + numBytes) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        // The old array goes back to the pool only after its contents are copied.
        pool.returnBuffer(buf);
        buf = newbuf;
    }

    @Override
    public void close() throws IOException {
        pool.returnBuffer(buf);
        // buf is null after close, so the stream must not be written again.
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuffer(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
