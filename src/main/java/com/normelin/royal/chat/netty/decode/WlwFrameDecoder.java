package com.normelin.royal.chat.netty.decode;

import com.normelin.royal.chat.netty.HeadInfo;
import com.normelin.royal.util.BytesUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.Arrays;
import java.util.List;

/**
 * 按消息头中的长度信息拆分数据帧的解码器
 *
 * @see ByteToMessageDecoder
 */
public class WlwFrameDecoder extends ByteToMessageDecoder {
    private static String log = "WlwFrameDecoder";

    public WlwFrameDecoder() {

    }

    @Override
    protected final void decode(ChannelHandlerContext ctx, ByteBuf in,
                                List<Object> out) throws Exception {
        // A null result adds nothing to out, so ByteToMessageDecoder stops looping and waits for
        // more bytes before calling decode again.
        Object decoded = decode(ctx, in);
        if (decoded != null) {
            out.add(decoded);
        }
    }

    /**
     * Create a frame out of the {@link ByteBuf} and return it.
     *
     * @param ctx    the {@link ChannelHandlerContext} which this decoder
     *               belongs to
     * @param buffer the {@link ByteBuf} from which to read data
     * @return frame         the {@link ByteBuf} which represent the frame or {@code null}
     * if no frame could be created.
     */
    protected Object decode(ChannelHandlerContext ctx, ByteBuf buffer)
            throws Exception {
        int byteCount = buffer.readableBytes();
        if (byteCount == 0) {
            return null;
        }
        // The readable bytes are copied between mark and reset, so the reader index does not move.
        // Only the readSlice calls below consume bytes.
        byte[] dataByte = new byte[byteCount];
        buffer.markReaderIndex();
        buffer.readBytes(dataByte, 0, byteCount);
        buffer.resetReaderIndex();
        // The header is checked only when more than HEAD_LENGTH bytes are buffered. A buffer of
        // exactly HEAD_LENGTH bytes takes the else branch.
        if (byteCount > HeadInfo.HEAD_LENGTH) {
            {
                byte[] headByte = new byte[HeadInfo.HEAD_LENGTH];
                buffer.markReaderIndex();
                buffer.readBytes(headByte, 0, HeadInfo.HEAD_LENGTH);
                buffer.resetReaderIndex();
                if (BytesUtil.isIndexOfSubBytes(headByte,
                        HeadInfo.HEAD_RPC_BYTES)) {
                    // The length field is decimal text, e.g. the bytes "0128" parse to 128. If
                    // the length is not valid, the header is skipped and an error is raised.
                    byte[] readLengthByte = BytesUtil.subByte(headByte,
                            HeadInfo.MESSAGE_LENG_INDEX,
                            HeadInfo.MESSAGE_LENG_INFO_LENGTH);
                    try {
                        int messsageLength = Integer
                                .parseInt(new String(readLengthByte));
                        // The declared length covers the whole frame, starting at the reader index
                        // and including the header.
                        if (byteCount >= messsageLength) {
                            // readSlice shares the cumulation buffer, which ByteToMessageDecoder
                            // releases, so retain keeps the slice alive. The downstream handler
                            // must release it.
                            return buffer.readSlice(messsageLength).retain();
                        } else {
                            return null;
                        }
                    } catch (Exception e) {
                        buffer.skipBytes(HeadInfo.HEAD_LENGTH);
                        throw new CorruptedFrameException("invalid frame length", e);
                    }

                } else {
                    // The header marker is not at the start, so the bytes before its first
                    // position in the buffer go out as their own frame. A result of 0 or less
                    // yields null.
                    int headStarIndex = BytesUtil.headStarIndex(dataByte,
                            HeadInfo.HEAD_RPC_BYTES);
                    if (headStarIndex > 0) {
                        return buffer.readSlice(headStarIndex).retain();
                    } else {
                        return null;
                    }
                }
            }
        } else {
            {
                byte[] temp = new byte[byteCount];
                buffer.markReaderIndex();
                buffer.readBytes(temp, 0, byteCount);
                buffer.resetReaderIndex();
                // When isHeadSame is true, the decoder waits for more bytes. Otherwise the whole
                // short buffer is emitted as one frame.
                boolean isNotHead = BytesUtil.isHeadSame(
                        HeadInfo.HEAD_RPC_BYTES, temp);
                if (isNotHead) {
                    return null;
                } else {
                    return buffer.readSlice(byteCount).retain();
                }
            }
        }
    }

    public static void main(String[] args) {

        byte[] data = "abcdefg".getBytes();
        System.out.println(Arrays.toString(data));
    }
}
