/*
 * Holds the request, ack and push messages of the 1v1 little-game channel; every message class has
 * the same shape: private fields with proto defaults, getters, a Builder with a private
 * constructor, writeTo/toByteArray for encoding and two parseFrom variants plus parseDelimited for
 * decoding. Encoding runs Builder setters, then build() into a fresh copy, then writeTo through a
 * CodedOutputStream over a ByteArrayOutputStream. Decoding runs bytes into a CodedInputStream and
 * a tag loop that fills a new instance field by field. Nested messages are written as
 * length-prefixed bytes and read back through the inner type's parseDelimited, which bounds the
 * inner loop with pushLimit/popLimit. No state is shared between instances, and getDefaultInstance
 * builds a new empty object on every call.
 */
package com.evmeto.game.bean;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protocol-buffer messages of the little-game (1v1) server, written by hand as plain classes (no protoc output is in the
 * tree). They read and write the protobuf wire format with CodedInputStream/CodedOutputStream.
 * The callers give no field numbers, so each message numbers its fields from 1 in the order they
 * are declared here; fields with their default value are not written (proto3 style), and repeated
 * scalars are read packed or unpacked and written unpacked. Enum numbers also follow declaration
 * order from 0.
 */
public final class LittleGamePBProto {
    /**
     * Private so the holder is never instantiated; only its nested enum and message classes are
     * used.
     */
    private LittleGamePBProto() {
    }

    /**
     * Yard levels numbered 0 to 2. The messages below keep their yard fields as plain ints, so
     * getNumber and forNumber are the conversion between those ints and these constants; Yard_Free
     * has the number 0, which writeTo leaves out.
     */
    public enum YardType {
        Yard_Free(0),
        Yard_Junior(1),
        Yard_Senior(2);

        /**
         * The wire number comes from the constructor argument, not from ordinal(), so reordering
         * the constants would not change any number.
         */
        private final int value;

        YardType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            return value;
        }

        /** Null for a number that has no constant. */
        public static YardType forNumber(int value) {
            // Linear scan over values(), which returns a fresh array on each call; with three
            // constants the cost is small. Example: forNumber(2) matches on the third comparison
            // and returns Yard_Senior.
            for (YardType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Match request carrying gametype as field 1 and yard as field 2, both int32 varints.
     */
    public static final class StartGameMatchReq {
        /**
         * 0 doubles as "unset": writeTo leaves a 0 out and parseFrom starts from 0, so a missing
         * field and an explicit 0 decode to the same message.
         */
        private int gametype_ = 0;
        private int yard_ = 0;

        public int getGametype() {
            return gametype_;
        }

        public int getYard() {
            return yard_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static StartGameMatchReq getDefaultInstance() {
            return new StartGameMatchReq();
        }

        /**
         * Writes each non-zero field as tag then varint. Example: gametype 3 and yard 1 give the
         * four bytes 08 03 10 01; gametype 3 and yard 0 give just 08 03, and an all-zero request
         * encodes to an empty array.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (gametype_ != 0) {
                out.writeInt32(1, gametype_);
            }
            if (yard_ != 0) {
                out.writeInt32(2, yard_);
            }
        }

        /**
         * Encodes into memory. CodedOutputStream buffers internally, so the flush before
         * bytes.toByteArray() is what moves the encoded bytes into the ByteArrayOutputStream;
         * without it the result could be empty or cut short.
         */
        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // An in-memory stream gives no I/O failure of its own, so the checked IOException
                // is turned into an unchecked one instead of widening the method's signature.
                throw new RuntimeException(e);
            }
        }

        /**
         * Decodes the whole array as one message with no length prefix; an empty array yields a
         * message with every field at its default.
         */
        public static StartGameMatchReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                // InvalidProtocolBufferException is itself an IOException, so this narrower catch
                // has to stay first (after the IOException catch the compiler rejects it as
                // unreachable); malformed data keeps its original exception.
                throw e;
            } catch (IOException e) {
                // Any other IOException is rewrapped keeping only its message, so callers handle a
                // single checked type.
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        /**
         * Reads tags until readTag returns 0, which happens at the end of the data or at a limit
         * pushed by parseDelimited. A tag packs field number and wire type as (field << 3) | type,
         * so each case value below is fixed by a field number.
         */
        static StartGameMatchReq parseFrom(CodedInputStream in) throws IOException {
            StartGameMatchReq m = new StartGameMatchReq();
            while (true) {
                // A zero byte in tag position is not taken as the end: readTag rejects field
                // number 0 with InvalidProtocolBufferException.
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    // 8 = (1 << 3) | 0, field 1 as a varint. If the field appears twice the later
                    // value overwrites the earlier; 08 03 08 05 decodes to gametype 5.
                    case 8:
                        m.gametype_ = in.readInt32();
                        break;
                    // 16 = (2 << 3) | 0, field 2 (the yard) as a varint.
                    case 16:
                        m.yard_ = in.readInt32();
                        break;
                    // Unknown fields, and a known field number sent with another wire type (tag 10
                    // would be field 1 as length-delimited), are skipped and not kept, so
                    // re-encoding a parsed message drops them. skipField returns false only for an
                    // end-group tag, which ends this message.
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Reads a message preceded by its varint length. pushLimit makes readTag return 0 once
         * that many bytes are consumed, and popLimit restores the outer limit so the enclosing
         * parse carries on. Example: 04 08 03 10 01 reads length 4, then gametype 3 and yard 1.
         */
        static StartGameMatchReq parseDelimited(CodedInputStream in) throws IOException {
            // A negative length makes pushLimit throw InvalidProtocolBufferException before any
            // field is read.
            int limit = in.pushLimit(in.readRawVarint32());
            StartGameMatchReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            // Debug text only, not the wire form; gametype 3 and yard 1 print as
            // "StartGameMatchReq { gametype: 3 yard: 1 }".
            return "StartGameMatchReq { " + "gametype: " + gametype_ + " " + "yard: " + yard_ + " " + "}";
        }

        /**
         * Mutable staging instance; the private constructor leaves newBuilder as the only way to
         * obtain a builder.
         */
        public static final class Builder {
            private final StartGameMatchReq m = new StartGameMatchReq();

            private Builder() {
            }

            /**
             * Setters write straight into the staging instance and return the builder so calls
             * chain. Any int is accepted, including negatives, which writeInt32 encodes as a
             * ten-byte varint.
             */
            public Builder setGametype(int value) {
                m.gametype_ = value;
                return this;
            }

            public Builder setYard(int value) {
                m.yard_ = value;
                return this;
            }

            /**
             * Copies the staged values into a new instance, so later setter calls on the builder
             * do not change messages already built and one builder can produce several messages.
             */
            public StartGameMatchReq build() {
                StartGameMatchReq copy = new StartGameMatchReq();
                copy.gametype_ = m.gametype_;
                copy.yard_ = m.yard_;
                return copy;
            }
        }
    }

    /**
     * Reply to the match request: result as field 1 (int32) and a repeated string imageurl as
     * field 2.
     */
    public static final class StartGameMatchAck {
        private int result_ = 0;
        /**
         * Starts as the shared immutable empty list; the first element added by parsing or by the
         * builder swaps in an ArrayList, since adding to Collections.emptyList() throws
         * UnsupportedOperationException.
         */
        private List<String> imageurl_ = Collections.emptyList();

        public int getResult() {
            return result_;
        }

        /**
         * Returns the list itself, not a copy: after build() it is an unmodifiable copy, after
         * parseFrom it is the ArrayList filled while parsing, and for a new or default instance it
         * is the immutable empty list.
         */
        public List<String> getImageurlList() {
            return imageurl_;
        }

        public int getImageurlCount() {
            return imageurl_.size();
        }

        /**
         * The index must lie in 0 to getImageurlCount() - 1; otherwise List.get throws
         * IndexOutOfBoundsException.
         */
        public String getImageurl(int index) {
            return imageurl_.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static StartGameMatchAck getDefaultInstance() {
            return new StartGameMatchAck();
        }

        /**
         * result is omitted when 0, but every list element is written, empty strings included,
         * each under its own tag 18. Example: result 0 and urls ["", ""] encode as 12 00 12 00.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
            for (String v : imageurl_) {
                out.writeString(2, v);
            }
        }

        /**
         * A message with result 0 and no urls returns an empty array, not null.
         */
        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static StartGameMatchAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        /**
         * The loop never clears the list, so each tag-18 entry only adds to what earlier entries
         * produced.
         */
        static StartGameMatchAck parseFrom(CodedInputStream in) throws IOException {
            StartGameMatchAck m = new StartGameMatchAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    // 18 = (2 << 3) | 2, one length-delimited string per entry, appended in
                    // arrival order; two entries give a two-element list.
                    case 18:
                        if (m.imageurl_.isEmpty()) {
                            m.imageurl_ = new ArrayList<>();
                        }
                        // readString decodes the entry's bytes as UTF-8.
                        m.imageurl_.add(in.readString());
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 03 08 01 12 00 is length 3 holding result 1 and one empty url; the stream is
         * left just after those three bytes.
         */
        static StartGameMatchAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            StartGameMatchAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            // The url list prints through List.toString, e.g. "[]" when empty.
            return "StartGameMatchAck { " + "result: " + result_ + " " + "imageurl: " + imageurl_ + " " + "}";
        }

        public static final class Builder {
            private final StartGameMatchAck m = new StartGameMatchAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            /**
             * Same lazy swap as the parser: the immutable empty list is replaced before the first
             * add. The value must not be null, because writeTo passes every element to
             * writeString.
             */
            public Builder addImageurl(String value) {
                if (m.imageurl_.isEmpty()) {
                    m.imageurl_ = new ArrayList<>();
                }
                m.imageurl_.add(value);
                return this;
            }

            /**
             * Adds one value at a time through addImageurl, so the empty-list swap happens at most
             * once and the order of the values is kept.
             */
            public Builder addAllImageurl(Iterable<? extends String> values) {
                for (String v : values) {
                    addImageurl(v);
                }
                return this;
            }

            public StartGameMatchAck build() {
                StartGameMatchAck copy = new StartGameMatchAck();
                copy.result_ = m.result_;
                // The list is copied and wrapped read-only, so later builder adds do not show in
                // the built message and callers of getImageurlList cannot change it.
                copy.imageurl_ = Collections.unmodifiableList(new ArrayList<>(m.imageurl_));
                return copy;
            }
        }
    }

    /**
     * Match cancellation with no fields: toByteArray returns an empty array, and any bytes handed
     * to parseFrom are read and discarded.
     */
    public static final class CancelGameMatchReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static CancelGameMatchReq getDefaultInstance() {
            return new CancelGameMatchReq();
        }

        /**
         * No fields, so nothing is written and the encoded form has length 0.
         */
        void writeTo(CodedOutputStream out) throws IOException {
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static CancelGameMatchReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        /**
         * Only end of input or an end-group tag ends the loop; every other field is skipped, so
         * any well-formed input decodes to the empty message.
         */
        static CancelGameMatchReq parseFrom(CodedInputStream in) throws IOException {
            CancelGameMatchReq m = new CancelGameMatchReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * With a length prefix of 0 the limit is reached at once and an empty message is returned;
         * the prefix byte is still consumed from the stream.
         */
        static CancelGameMatchReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            CancelGameMatchReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "CancelGameMatchReq { " + "" + "}";
        }

        /**
         * The staging instance holds no data; build just returns a new empty message.
         */
        public static final class Builder {
            private final CancelGameMatchReq m = new CancelGameMatchReq();

            private Builder() {
            }

            public CancelGameMatchReq build() {
                CancelGameMatchReq copy = new CancelGameMatchReq();
                return copy;
            }
        }
    }

    /**
     * Reply to the cancellation: one int32 result as field 1.
     */
    public static final class CancelGameMatchAck {
        private int result_ = 0;

        public int getResult() {
            return result_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static CancelGameMatchAck getDefaultInstance() {
            return new CancelGameMatchAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Example: result 2 encodes as 08 02; result 0 encodes to nothing, and a receiver
            // reads 0 back either way.
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static CancelGameMatchAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static CancelGameMatchAck parseFrom(CodedInputStream in) throws IOException {
            CancelGameMatchAck m = new CancelGameMatchAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        // A negative result arrives as a ten-byte varint, and readInt32 truncates
                        // it back to the same int.
                        m.result_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 08 01 reads result 1 and leaves the stream after those three bytes.
         */
        static CancelGameMatchAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            CancelGameMatchAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "CancelGameMatchAck { " + "result: " + result_ + " " + "}";
        }

        public static final class Builder {
            private final CancelGameMatchAck m = new CancelGameMatchAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            /**
             * result is the only value to copy.
             */
            public CancelGameMatchAck build() {
                CancelGameMatchAck copy = new CancelGameMatchAck();
                copy.result_ = m.result_;
                return copy;
            }
        }
    }

    /**
     * Request carrying one uid string as field 1.
     */
    public static final class MailGameMatchReq {
        /**
         * Starts as "" rather than null because writeTo calls isEmpty on it; a null set through
         * the builder would make writeTo throw NullPointerException.
         */
        private String uid_ = "";

        public String getUid() {
            return uid_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static MailGameMatchReq getDefaultInstance() {
            return new MailGameMatchReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // An empty uid is not written, so "" and an absent uid both encode to zero bytes.
            if (!uid_.isEmpty()) {
                out.writeString(1, uid_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static MailGameMatchReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static MailGameMatchReq parseFrom(CodedInputStream in) throws IOException {
            MailGameMatchReq m = new MailGameMatchReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    // 10 = (1 << 3) | 2, field 1 as a length-delimited UTF-8 string; a later uid
                    // entry replaces an earlier one.
                    case 10:
                        m.uid_ = in.readString();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: the single byte 00 is a zero-length message and yields uid "".
         */
        static MailGameMatchReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            MailGameMatchReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "MailGameMatchReq { " + "uid: " + uid_ + " " + "}";
        }

        public static final class Builder {
            private final MailGameMatchReq m = new MailGameMatchReq();

            private Builder() {
            }

            /**
             * Stores the reference as given; the empty string is what the wire uses for "no uid".
             */
            public Builder setUid(String value) {
                m.uid_ = value;
                return this;
            }

            public MailGameMatchReq build() {
                MailGameMatchReq copy = new MailGameMatchReq();
                copy.uid_ = m.uid_;
                return copy;
            }
        }
    }

    /**
     * Reply to the uid request: one int32 result as field 1.
     */
    public static final class MailGameMatchAck {
        private int result_ = 0;

        public int getResult() {
            return result_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static MailGameMatchAck getDefaultInstance() {
            return new MailGameMatchAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Example: result 1 encodes as the two bytes 08 01.
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static MailGameMatchAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        /**
         * Only tag 8 sets a field; any other field, including a uid sent under tag 10, is skipped.
         */
        static MailGameMatchAck parseFrom(CodedInputStream in) throws IOException {
            MailGameMatchAck m = new MailGameMatchAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static MailGameMatchAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            MailGameMatchAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "MailGameMatchAck { " + "result: " + result_ + " " + "}";
        }

        public static final class Builder {
            private final MailGameMatchAck m = new MailGameMatchAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            /**
             * The copy carries only result; the builder can be reused for another ack.
             */
            public MailGameMatchAck build() {
                MailGameMatchAck copy = new MailGameMatchAck();
                copy.result_ = m.result_;
                return copy;
            }
        }
    }

    /**
     * Push message with six fields: gametype (1), server (2), port (3), token (4), videoid (5) and
     * a nested CenterPBProto.UserInfo info (6).
     */
    public static final class GameMatchedMsg {
        private int gametype_ = 0;
        private String server_ = "";
        private int port_ = 0;
        private String token_ = "";
        private int videoid_ = 0;
        /**
         * null, not an empty UserInfo, when the field is absent; getInfo hands that null to the
         * caller.
         */
        private CenterPBProto.UserInfo info_ = null;

        public int getGametype() {
            return gametype_;
        }

        public String getServer() {
            return server_;
        }

        public int getPort() {
            return port_;
        }

        public String getToken() {
            return token_;
        }

        public int getVideoid() {
            return videoid_;
        }

        /**
         * May return null when no info entry was parsed or set.
         */
        public CenterPBProto.UserInfo getInfo() {
            return info_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GameMatchedMsg getDefaultInstance() {
            return new GameMatchedMsg();
        }

        /**
         * Scalars are skipped at their defaults; the nested info is encoded to bytes first and
         * written with writeByteArray, which puts tag 50, the byte length and the bytes. Example:
         * port 8080 alone gives 18 90 3F.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (gametype_ != 0) {
                out.writeInt32(1, gametype_);
            }
            if (!server_.isEmpty()) {
                out.writeString(2, server_);
            }
            if (port_ != 0) {
                out.writeInt32(3, port_);
            }
            if (!token_.isEmpty()) {
                out.writeString(4, token_);
            }
            if (videoid_ != 0) {
                out.writeInt32(5, videoid_);
            }
            // A non-null info is written even when its own encoding is empty, as 32 00, so the
            // receiver still gets an info object.
            if (info_ != null) {
                out.writeByteArray(6, info_.toByteArray());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static GameMatchedMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static GameMatchedMsg parseFrom(CodedInputStream in) throws IOException {
            GameMatchedMsg m = new GameMatchedMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    // Tags follow (field << 3) | type: 8, 24 and 40 are the varints of fields 1, 3
                    // and 5; 18 and 34 are the strings of fields 2 and 4; 50 is the nested message
                    // of field 6.
                    case 8:
                        m.gametype_ = in.readInt32();
                        break;
                    case 18:
                        m.server_ = in.readString();
                        break;
                    case 24:
                        m.port_ = in.readInt32();
                        break;
                    case 34:
                        m.token_ = in.readString();
                        break;
                    case 40:
                        m.videoid_ = in.readInt32();
                        break;
                    // Tag 50 has been consumed, so the stream is at the length prefix that
                    // writeByteArray put there, and the parseDelimited call on UserInfo receives
                    // that prefix and the bytes. A second field-6 entry replaces the first rather
                    // than merging with it.
                    case 50:
                        m.info_ = CenterPBProto.UserInfo.parseDelimited(in);
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 28 05 is length 2 holding tag 40 and videoid 5.
         */
        static GameMatchedMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            GameMatchedMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            // The info part prints through UserInfo's own toString, or "null" when absent.
            return "GameMatchedMsg { " + "gametype: " + gametype_ + " " + "server: " + server_ + " " + "port: " + port_ + " " + "token: " + token_ + " " + "videoid: " + videoid_ + " " + "info: " + info_ + " " + "}";
        }

        public static final class Builder {
            private final GameMatchedMsg m = new GameMatchedMsg();

            private Builder() {
            }

            public Builder setGametype(int value) {
                m.gametype_ = value;
                return this;
            }

            public Builder setServer(String value) {
                m.server_ = value;
                return this;
            }

            public Builder setPort(int value) {
                m.port_ = value;
                return this;
            }

            public Builder setToken(String value) {
                m.token_ = value;
                return this;
            }

            public Builder setVideoid(int value) {
                m.videoid_ = value;
                return this;
            }

            /**
             * Stores the reference; the builder does not copy the UserInfo.
             */
            public Builder setInfo(CenterPBProto.UserInfo value) {
                m.info_ = value;
                return this;
            }

            /**
             * Strings and ints are copied by value; info_ is the same UserInfo reference the
             * builder holds, not a copy.
             */
            public GameMatchedMsg build() {
                GameMatchedMsg copy = new GameMatchedMsg();
                copy.gametype_ = m.gametype_;
                copy.server_ = m.server_;
                copy.port_ = m.port_;
                copy.token_ = m.token_;
                copy.videoid_ = m.videoid_;
                copy.info_ = m.info_;
                return copy;
            }
        }
    }

    /**
     * Push message naming one uid as field 1.
     */
    public static final class PlayerLeaveGameMsg {
        private String uid_ = "";

        public String getUid() {
            return uid_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static PlayerLeaveGameMsg getDefaultInstance() {
            return new PlayerLeaveGameMsg();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // A uid of "" sends nothing, so a receiver cannot tell it from an absent uid.
            if (!uid_.isEmpty()) {
                out.writeString(1, uid_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static PlayerLeaveGameMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static PlayerLeaveGameMsg parseFrom(CodedInputStream in) throws IOException {
            PlayerLeaveGameMsg m = new PlayerLeaveGameMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    // Tag 10 is field 1, length-delimited; a later uid entry replaces an earlier
                    // one.
                    case 10:
                        m.uid_ = in.readString();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 00 yields the default message with uid "".
         */
        static PlayerLeaveGameMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            PlayerLeaveGameMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "PlayerLeaveGameMsg { " + "uid: " + uid_ + " " + "}";
        }

        public static final class Builder {
            private final PlayerLeaveGameMsg m = new PlayerLeaveGameMsg();

            private Builder() {
            }

            public Builder setUid(String value) {
                m.uid_ = value;
                return this;
            }

            /**
             * Copies the uid reference into a fresh message.
             */
            public PlayerLeaveGameMsg build() {
                PlayerLeaveGameMsg copy = new PlayerLeaveGameMsg();
                copy.uid_ = m.uid_;
                return copy;
            }
        }
    }

    /**
     * Push message with uid (field 1, string) and on (field 2, bool).
     */
    public static final class SwitchMicMsg {
        private String uid_ = "";
        private boolean on_ = false;

        public String getUid() {
            return uid_;
        }

        public boolean getOn() {
            return on_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SwitchMicMsg getDefaultInstance() {
            return new SwitchMicMsg();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (!uid_.isEmpty()) {
                out.writeString(1, uid_);
            }
            // Only true is written, as 10 01; false leaves the field out and the receiver's
            // default false stands in for it.
            if (on_) {
                out.writeBool(2, on_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static SwitchMicMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SwitchMicMsg parseFrom(CodedInputStream in) throws IOException {
            SwitchMicMsg m = new SwitchMicMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 10:
                        m.uid_ = in.readString();
                        break;
                    case 16:
                        // readBool treats any non-zero varint as true, so 10 02 also decodes as
                        // on.
                        m.on_ = in.readBool();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 10 01 reads on true with uid left at "".
         */
        static SwitchMicMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SwitchMicMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "SwitchMicMsg { " + "uid: " + uid_ + " " + "on: " + on_ + " " + "}";
        }

        public static final class Builder {
            private final SwitchMicMsg m = new SwitchMicMsg();

            private Builder() {
            }

            public Builder setUid(String value) {
                m.uid_ = value;
                return this;
            }

            /**
             * Any boolean is accepted; only true reaches the wire.
             */
            public Builder setOn(boolean value) {
                m.on_ = value;
                return this;
            }

            public SwitchMicMsg build() {
                SwitchMicMsg copy = new SwitchMicMsg();
                copy.uid_ = m.uid_;
                copy.on_ = m.on_;
                return copy;
            }
        }
    }

    /**
     * Reply to an emoticon send: one int32 result as field 1.
     */
    public static final class SendEmoticonAck {
        private int result_ = 0;

        public int getResult() {
            return result_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SendEmoticonAck getDefaultInstance() {
            return new SendEmoticonAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
        }

        /**
         * For result 0 the returned array has length 0.
         */
        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static SendEmoticonAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SendEmoticonAck parseFrom(CodedInputStream in) throws IOException {
            SendEmoticonAck m = new SendEmoticonAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        // Tag 8, field 1 varint; repeated entries keep the last value.
                        m.result_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 08 03 reads result 3.
         */
        static SendEmoticonAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SendEmoticonAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "SendEmoticonAck { " + "result: " + result_ + " " + "}";
        }

        public static final class Builder {
            private final SendEmoticonAck m = new SendEmoticonAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public SendEmoticonAck build() {
                SendEmoticonAck copy = new SendEmoticonAck();
                copy.result_ = m.result_;
                return copy;
            }
        }
    }

    /**
     * Push message with a uid (field 1, string) and an int emoticon index (field 2).
     */
    public static final class SendEmoticonMsg {
        private String uid_ = "";
        /**
         * Index 0 is never written, so the receiver gets 0 from the default. If handed to
         * GameEmojiManager.getEmojiName, an index outside 0 to 11 yields "" there.
         */
        private int emoticon_ = 0;

        public String getUid() {
            return uid_;
        }

        public int getEmoticon() {
            return emoticon_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SendEmoticonMsg getDefaultInstance() {
            return new SendEmoticonMsg();
        }

        /**
         * Example: uid "" and emoticon 4 give 10 04, with no bytes for the uid.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (!uid_.isEmpty()) {
                out.writeString(1, uid_);
            }
            if (emoticon_ != 0) {
                out.writeInt32(2, emoticon_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static SendEmoticonMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SendEmoticonMsg parseFrom(CodedInputStream in) throws IOException {
            SendEmoticonMsg m = new SendEmoticonMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 10:
                        m.uid_ = in.readString();
                        break;
                    case 16:
                        // 16 = (2 << 3) | 0, the emoticon index as a varint.
                        m.emoticon_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 10 04 reads emoticon 4.
         */
        static SendEmoticonMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SendEmoticonMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "SendEmoticonMsg { " + "uid: " + uid_ + " " + "emoticon: " + emoticon_ + " " + "}";
        }

        public static final class Builder {
            private final SendEmoticonMsg m = new SendEmoticonMsg();

            private Builder() {
            }

            public Builder setUid(String value) {
                m.uid_ = value;
                return this;
            }

            /**
             * Negative values are accepted and written as ten-byte varints.
             */
            public Builder setEmoticon(int value) {
                m.emoticon_ = value;
                return this;
            }

            public SendEmoticonMsg build() {
                SendEmoticonMsg copy = new SendEmoticonMsg();
                copy.uid_ = m.uid_;
                copy.emoticon_ = m.emoticon_;
                return copy;
            }
        }
    }

    /**
     * Reply to a chat send: one int32 result as field 1.
     */
    public static final class ChatAck {
        private int result_ = 0;

        public int getResult() {
            return result_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ChatAck getDefaultInstance() {
            return new ChatAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static ChatAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static ChatAck parseFrom(CodedInputStream in) throws IOException {
            ChatAck m = new ChatAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        // Tag 8, field 1; a result sent with another wire type falls to the
                        // default case and is skipped.
                        m.result_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 00 yields result 0, the same as an ack with result 0.
         */
        static ChatAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            ChatAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "ChatAck { " + "result: " + result_ + " " + "}";
        }

        public static final class Builder {
            private final ChatAck m = new ChatAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public ChatAck build() {
                ChatAck copy = new ChatAck();
                copy.result_ = m.result_;
                return copy;
            }
        }
    }

    /**
     * Push message with uid (field 1) and words (field 2), both strings.
     */
    public static final class ChatMsg {
        private String uid_ = "";
        private String words_ = "";

        public String getUid() {
            return uid_;
        }

        public String getWords() {
            return words_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ChatMsg getDefaultInstance() {
            return new ChatMsg();
        }

        /**
         * Fields go out in field-number order, uid before words; parseFrom does not rely on that
         * order, since each tag is matched on its own.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (!uid_.isEmpty()) {
                out.writeString(1, uid_);
            }
            if (!words_.isEmpty()) {
                out.writeString(2, words_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static ChatMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static ChatMsg parseFrom(CodedInputStream in) throws IOException {
            ChatMsg m = new ChatMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 10:
                        m.uid_ = in.readString();
                        break;
                    // 18 = (2 << 3) | 2, the words as a UTF-8 string.
                    case 18:
                        m.words_ = in.readString();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 00 yields uid "" and words "".
         */
        static ChatMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            ChatMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "ChatMsg { " + "uid: " + uid_ + " " + "words: " + words_ + " " + "}";
        }

        public static final class Builder {
            private final ChatMsg m = new ChatMsg();

            private Builder() {
            }

            public Builder setUid(String value) {
                m.uid_ = value;
                return this;
            }

            public Builder setWords(String value) {
                m.words_ = value;
                return this;
            }

            /**
             * Both strings are copied as references; Java strings are immutable, so sharing them
             * is harmless.
             */
            public ChatMsg build() {
                ChatMsg copy = new ChatMsg();
                copy.uid_ = m.uid_;
                copy.words_ = m.words_;
                return copy;
            }
        }
    }

    /**
     * Invitation request with gametype (1), pagetype (2) and yard (3), all int32 varints.
     */
    public static final class InviteGameReq {
        private int gametype_ = 0;
        private int pagetype_ = 0;
        private int yard_ = 0;

        public int getGametype() {
            return gametype_;
        }

        public int getPagetype() {
            return pagetype_;
        }

        public int getYard() {
            return yard_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static InviteGameReq getDefaultInstance() {
            return new InviteGameReq();
        }

        /**
         * Example: gametype 2, pagetype 0 and yard 1 give 08 02 18 01; the zero pagetype writes no
         * bytes, so the yard's tag 24 follows directly.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (gametype_ != 0) {
                out.writeInt32(1, gametype_);
            }
            if (pagetype_ != 0) {
                out.writeInt32(2, pagetype_);
            }
            if (yard_ != 0) {
                out.writeInt32(3, yard_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static InviteGameReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static InviteGameReq parseFrom(CodedInputStream in) throws IOException {
            InviteGameReq m = new InviteGameReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.gametype_ = in.readInt32();
                        break;
                    case 16:
                        m.pagetype_ = in.readInt32();
                        break;
                    // 24 = (3 << 3) | 0, the yard.
                    case 24:
                        m.yard_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 10 05 reads pagetype 5, leaving gametype and yard at 0.
         */
        static InviteGameReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            InviteGameReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "InviteGameReq { " + "gametype: " + gametype_ + " " + "pagetype: " + pagetype_ + " " + "yard: " + yard_ + " " + "}";
        }

        public static final class Builder {
            private final InviteGameReq m = new InviteGameReq();

            private Builder() {
            }

            public Builder setGametype(int value) {
                m.gametype_ = value;
                return this;
            }

            public Builder setPagetype(int value) {
                m.pagetype_ = value;
                return this;
            }

            public Builder setYard(int value) {
                m.yard_ = value;
                return this;
            }

            /**
             * All three ints are copied into the new message.
             */
            public InviteGameReq build() {
                InviteGameReq copy = new InviteGameReq();
                copy.gametype_ = m.gametype_;
                copy.pagetype_ = m.pagetype_;
                copy.yard_ = m.yard_;
                return copy;
            }
        }
    }

    /**
     * Reply to the invitation request: one int32 result as field 1.
     */
    public static final class InviteGameAck {
        private int result_ = 0;

        public int getResult() {
            return result_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static InviteGameAck getDefaultInstance() {
            return new InviteGameAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Example: result 1 encodes as 08 01.
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static InviteGameAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static InviteGameAck parseFrom(CodedInputStream in) throws IOException {
            InviteGameAck m = new InviteGameAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * The limit keeps this loop from reading into bytes that belong to an enclosing message.
         */
        static InviteGameAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            InviteGameAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "InviteGameAck { " + "result: " + result_ + " " + "}";
        }

        public static final class Builder {
            private final InviteGameAck m = new InviteGameAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public InviteGameAck build() {
                InviteGameAck copy = new InviteGameAck();
                copy.result_ = m.result_;
                return copy;
            }
        }
    }

    /**
     * Push message with one gametype as field 1.
     */
    public static final class InviteGameMsg {
        private int gametype_ = 0;

        public int getGametype() {
            return gametype_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static InviteGameMsg getDefaultInstance() {
            return new InviteGameMsg();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // A gametype of 0 gives zero bytes; the receiver then reads 0 from its default.
            if (gametype_ != 0) {
                out.writeInt32(1, gametype_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static InviteGameMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static InviteGameMsg parseFrom(CodedInputStream in) throws IOException {
            InviteGameMsg m = new InviteGameMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.gametype_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 08 03 reads gametype 3.
         */
        static InviteGameMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            InviteGameMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "InviteGameMsg { " + "gametype: " + gametype_ + " " + "}";
        }

        public static final class Builder {
            private final InviteGameMsg m = new InviteGameMsg();

            private Builder() {
            }

            public Builder setGametype(int value) {
                m.gametype_ = value;
                return this;
            }

            public InviteGameMsg build() {
                InviteGameMsg copy = new InviteGameMsg();
                copy.gametype_ = m.gametype_;
                return copy;
            }
        }
    }

    /**
     * Answer to an invitation: gametype (1) and yard (2) as int32 varints, laid out the same way
     * as StartGameMatchReq.
     */
    public static final class AnswerInviteGameReq {
        private int gametype_ = 0;
        private int yard_ = 0;

        public int getGametype() {
            return gametype_;
        }

        public int getYard() {
            return yard_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AnswerInviteGameReq getDefaultInstance() {
            return new AnswerInviteGameReq();
        }

        /**
         * Example: gametype 1 and yard 2 give 08 01 10 02.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (gametype_ != 0) {
                out.writeInt32(1, gametype_);
            }
            if (yard_ != 0) {
                out.writeInt32(2, yard_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static AnswerInviteGameReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static AnswerInviteGameReq parseFrom(CodedInputStream in) throws IOException {
            AnswerInviteGameReq m = new AnswerInviteGameReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.gametype_ = in.readInt32();
                        break;
                    case 16:
                        m.yard_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 10 02 reads yard 2 with gametype 0.
         */
        static AnswerInviteGameReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            AnswerInviteGameReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "AnswerInviteGameReq { " + "gametype: " + gametype_ + " " + "yard: " + yard_ + " " + "}";
        }

        public static final class Builder {
            private final AnswerInviteGameReq m = new AnswerInviteGameReq();

            private Builder() {
            }

            public Builder setGametype(int value) {
                m.gametype_ = value;
                return this;
            }

            public Builder setYard(int value) {
                m.yard_ = value;
                return this;
            }

            public AnswerInviteGameReq build() {
                AnswerInviteGameReq copy = new AnswerInviteGameReq();
                copy.gametype_ = m.gametype_;
                copy.yard_ = m.yard_;
                return copy;
            }
        }
    }

    /**
     * Reply to the answer: one int32 result as field 1.
     */
    public static final class AnswerInviteGameAck {
        private int result_ = 0;

        public int getResult() {
            return result_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AnswerInviteGameAck getDefaultInstance() {
            return new AnswerInviteGameAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static AnswerInviteGameAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static AnswerInviteGameAck parseFrom(CodedInputStream in) throws IOException {
            AnswerInviteGameAck m = new AnswerInviteGameAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        // Tag 8; if the field repeats, the last value wins.
                        m.result_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static AnswerInviteGameAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            AnswerInviteGameAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "AnswerInviteGameAck { " + "result: " + result_ + " " + "}";
        }

        public static final class Builder {
            private final AnswerInviteGameAck m = new AnswerInviteGameAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            /**
             * Copies the single result into a fresh ack.
             */
            public AnswerInviteGameAck build() {
                AnswerInviteGameAck copy = new AnswerInviteGameAck();
                copy.result_ = m.result_;
                return copy;
            }
        }
    }

    /**
     * Push message with token (1, string), server (2, string) and port (3, int32); server and port
     * use the same numbers as in GameMatchedMsg, but token is field 1 here and field 4 there.
     */
    public static final class AnswerInviteGameMsg {
        private String token_ = "";
        private String server_ = "";
        private int port_ = 0;

        public String getToken() {
            return token_;
        }

        public String getServer() {
            return server_;
        }

        public int getPort() {
            return port_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AnswerInviteGameMsg getDefaultInstance() {
            return new AnswerInviteGameMsg();
        }

        /**
         * Example: port 80 alone gives 18 50; empty token and server write nothing.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (!token_.isEmpty()) {
                out.writeString(1, token_);
            }
            if (!server_.isEmpty()) {
                out.writeString(2, server_);
            }
            if (port_ != 0) {
                out.writeInt32(3, port_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static AnswerInviteGameMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static AnswerInviteGameMsg parseFrom(CodedInputStream in) throws IOException {
            AnswerInviteGameMsg m = new AnswerInviteGameMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    // 10 is the token here; tag 34 would be skipped, as this message has no field
                    // 4.
                    case 10:
                        m.token_ = in.readString();
                        break;
                    case 18:
                        m.server_ = in.readString();
                        break;
                    case 24:
                        m.port_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 18 50 reads port 80.
         */
        static AnswerInviteGameMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            AnswerInviteGameMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "AnswerInviteGameMsg { " + "token: " + token_ + " " + "server: " + server_ + " " + "port: " + port_ + " " + "}";
        }

        public static final class Builder {
            private final AnswerInviteGameMsg m = new AnswerInviteGameMsg();

            private Builder() {
            }

            public Builder setToken(String value) {
                m.token_ = value;
                return this;
            }

            public Builder setServer(String value) {
                m.server_ = value;
                return this;
            }

            public Builder setPort(int value) {
                m.port_ = value;
                return this;
            }

            /**
             * All three values are copied into the new message.
             */
            public AnswerInviteGameMsg build() {
                AnswerInviteGameMsg copy = new AnswerInviteGameMsg();
                copy.token_ = m.token_;
                copy.server_ = m.server_;
                copy.port_ = m.port_;
                return copy;
            }
        }
    }

    /**
     * Reply to an invite message: one int32 result as field 1.
     */
    public static final class SendInviteMsgAck {
        private int result_ = 0;

        public int getResult() {
            return result_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SendInviteMsgAck getDefaultInstance() {
            return new SendInviteMsgAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Example: result 5 encodes as 08 05.
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static SendInviteMsgAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SendInviteMsgAck parseFrom(CodedInputStream in) throws IOException {
            SendInviteMsgAck m = new SendInviteMsgAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 08 05 reads result 5.
         */
        static SendInviteMsgAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SendInviteMsgAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "SendInviteMsgAck { " + "result: " + result_ + " " + "}";
        }

        public static final class Builder {
            private final SendInviteMsgAck m = new SendInviteMsgAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public SendInviteMsgAck build() {
                SendInviteMsgAck copy = new SendInviteMsgAck();
                copy.result_ = m.result_;
                return copy;
            }
        }
    }

    /**
     * Reply carrying roomstate (1, int32), onMic (2, bool), a repeated int32 inivatetype (3) and
     * roomid (4, int32).
     */
    public static final class Goon1V1Ack {
        private int roomstate_ = 0;
        private boolean onMic_ = false;
        /**
         * Elements are boxed Integers; the list starts as the immutable empty list and is swapped
         * for an ArrayList on the first add.
         */
        private List<Integer> inivatetype_ = Collections.emptyList();
        private int roomid_ = 0;

        public int getRoomstate() {
            return roomstate_;
        }

        public boolean getOnMic() {
            return onMic_;
        }

        public List<Integer> getInivatetypeList() {
            return inivatetype_;
        }

        public int getInivatetypeCount() {
            return inivatetype_.size();
        }

        /**
         * Unboxes the element; an index outside 0 to count - 1 throws IndexOutOfBoundsException.
         */
        public int getInivatetype(int index) {
            return inivatetype_.get(index);
        }

        public int getRoomid() {
            return roomid_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Goon1V1Ack getDefaultInstance() {
            return new Goon1V1Ack();
        }

        /**
         * Repeated values go out one tag 24 each, between onMic and roomid. Example: inivatetype
         * [1, 2] and roomid 7 give 18 01 18 02 20 07.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (roomstate_ != 0) {
                out.writeInt32(1, roomstate_);
            }
            if (onMic_) {
                out.writeBool(2, onMic_);
            }
            for (Integer v : inivatetype_) {
                out.writeInt32(3, v);
            }
            if (roomid_ != 0) {
                out.writeInt32(4, roomid_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static Goon1V1Ack parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static Goon1V1Ack parseFrom(CodedInputStream in) throws IOException {
            Goon1V1Ack m = new Goon1V1Ack();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.roomstate_ = in.readInt32();
                        break;
                    case 16:
                        m.onMic_ = in.readBool();
                        break;
                    // 24 = (3 << 3) | 0, one value in unpacked form, appended to the list.
                    case 24:
                        if (m.inivatetype_.isEmpty()) {
                            m.inivatetype_ = new ArrayList<>();
                        }
                        m.inivatetype_.add(in.readInt32());
                        break;
                    // 26 = (3 << 3) | 2, a packed run. The length prefix bounds a loop that reads
                    // varints until no bytes remain before the limit; 1A 03 01 02 03 appends 1, 2
                    // and 3. Packed and unpacked entries append to the same list in arrival order.
                    case 26: {
                        if (m.inivatetype_.isEmpty()) {
                            m.inivatetype_ = new ArrayList<>();
                        }
                        int limit = in.pushLimit(in.readRawVarint32());
                        while (in.getBytesUntilLimit() > 0) {
                            m.inivatetype_.add(in.readInt32());
                        }
                        // Restores the limit that was active before the packed run, so tags after
                        // it, such as roomid, are read from the rest of the message.
                        in.popLimit(limit);
                        break;
                    }
                    // 32 = (4 << 3) | 0, the roomid.
                    case 32:
                        m.roomid_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Limits nest: in 05 1A 03 01 02 03 the packed run pushes its own limit of 3 inside this
         * one of 5, and its popLimit returns to the limit of 5, not to the stream's end.
         */
        static Goon1V1Ack parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            Goon1V1Ack m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "Goon1V1Ack { " + "roomstate: " + roomstate_ + " " + "onMic: " + onMic_ + " " + "inivatetype: " + inivatetype_ + " " + "roomid: " + roomid_ + " " + "}";
        }

        public static final class Builder {
            private final Goon1V1Ack m = new Goon1V1Ack();

            private Builder() {
            }

            public Builder setRoomstate(int value) {
                m.roomstate_ = value;
                return this;
            }

            public Builder setOnMic(boolean value) {
                m.onMic_ = value;
                return this;
            }

            public Builder addInivatetype(int value) {
                if (m.inivatetype_.isEmpty()) {
                    m.inivatetype_ = new ArrayList<>();
                }
                m.inivatetype_.add(value);
                return this;
            }

            /**
             * Each value goes through addInivatetype; a null element throws NullPointerException
             * when unboxed for the int parameter.
             */
            public Builder addAllInivatetype(Iterable<? extends Integer> values) {
                for (Integer v : values) {
                    addInivatetype(v);
                }
                return this;
            }

            public Builder setRoomid(int value) {
                m.roomid_ = value;
                return this;
            }

            public Goon1V1Ack build() {
                Goon1V1Ack copy = new Goon1V1Ack();
                copy.roomstate_ = m.roomstate_;
                copy.onMic_ = m.onMic_;
                // The list is copied and wrapped read-only; roomstate, onMic and roomid are plain
                // values.
                copy.inivatetype_ = Collections.unmodifiableList(new ArrayList<>(m.inivatetype_));
                copy.roomid_ = m.roomid_;
                return copy;
            }
        }
    }

    /**
     * Reply with a result (1) and a repeated int32 gametype list (2).
     */
    public static final class LatelyGameInfoAck {
        private int result_ = 0;
        private List<Integer> gametype_ = Collections.emptyList();

        public int getResult() {
            return result_;
        }

        public List<Integer> getGametypeList() {
            return gametype_;
        }

        public int getGametypeCount() {
            return gametype_.size();
        }

        public int getGametype(int index) {
            return gametype_.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static LatelyGameInfoAck getDefaultInstance() {
            return new LatelyGameInfoAck();
        }

        /**
         * Example: result 0 and gametype [3, 4] give 10 03 10 04; the packed form is only read
         * here, never produced.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
            for (Integer v : gametype_) {
                out.writeInt32(2, v);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static LatelyGameInfoAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static LatelyGameInfoAck parseFrom(CodedInputStream in) throws IOException {
            LatelyGameInfoAck m = new LatelyGameInfoAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    // 16 = (2 << 3) | 0, one unpacked gametype.
                    case 16:
                        if (m.gametype_.isEmpty()) {
                            m.gametype_ = new ArrayList<>();
                        }
                        m.gametype_.add(in.readInt32());
                        break;
                    // 18 = (2 << 3) | 2, the packed form of field 2, read value by value up to the
                    // pushed limit; 12 02 03 04 appends 3 and 4.
                    case 18: {
                        if (m.gametype_.isEmpty()) {
                            m.gametype_ = new ArrayList<>();
                        }
                        // A negative length makes pushLimit throw InvalidProtocolBufferException.
                        int limit = in.pushLimit(in.readRawVarint32());
                        while (in.getBytesUntilLimit() > 0) {
                            m.gametype_.add(in.readInt32());
                        }
                        in.popLimit(limit);
                        break;
                    }
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 04 12 02 03 04 reads a packed list [3, 4] inside a message of four bytes.
         */
        static LatelyGameInfoAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            LatelyGameInfoAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "LatelyGameInfoAck { " + "result: " + result_ + " " + "gametype: " + gametype_ + " " + "}";
        }

        public static final class Builder {
            private final LatelyGameInfoAck m = new LatelyGameInfoAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public Builder addGametype(int value) {
                if (m.gametype_.isEmpty()) {
                    m.gametype_ = new ArrayList<>();
                }
                m.gametype_.add(value);
                return this;
            }

            /**
             * Values are appended one at a time through addGametype, keeping their order.
             */
            public Builder addAllGametype(Iterable<? extends Integer> values) {
                for (Integer v : values) {
                    addGametype(v);
                }
                return this;
            }

            public LatelyGameInfoAck build() {
                LatelyGameInfoAck copy = new LatelyGameInfoAck();
                copy.result_ = m.result_;
                // Copy and read-only wrapper, as for the other repeated fields.
                copy.gametype_ = Collections.unmodifiableList(new ArrayList<>(m.gametype_));
                return copy;
            }
        }
    }

    /**
     * User-data request with no fields; it always encodes to an empty array.
     */
    public static final class UserDataReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UserDataReq getDefaultInstance() {
            return new UserDataReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static UserDataReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        /**
         * Every field is skipped, so any well-formed input yields the empty request.
         */
        static UserDataReq parseFrom(CodedInputStream in) throws IOException {
            UserDataReq m = new UserDataReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static UserDataReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            UserDataReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "UserDataReq { " + "" + "}";
        }

        public static final class Builder {
            private final UserDataReq m = new UserDataReq();

            private Builder() {
            }

            /**
             * Returns a new empty request; the staging instance holds nothing to copy.
             */
            public UserDataReq build() {
                UserDataReq copy = new UserDataReq();
                return copy;
            }
        }
    }

    /**
     * Reply with result (1), a nested UserInfo baseInfo (2) and a repeated nested SeniorWin
     * winBroadcast (3).
     */
    public static final class UserDataAck {
        private int result_ = 0;
        /**
         * null when no baseInfo entry was parsed or set; getBaseInfo returns that null.
         */
        private CenterPBProto.UserInfo baseInfo_ = null;
        private List<SeniorWin> winBroadcast_ = Collections.emptyList();

        public int getResult() {
            return result_;
        }

        public CenterPBProto.UserInfo getBaseInfo() {
            return baseInfo_;
        }

        public List<SeniorWin> getWinBroadcastList() {
            return winBroadcast_;
        }

        public int getWinBroadcastCount() {
            return winBroadcast_.size();
        }

        public SeniorWin getWinBroadcast(int index) {
            return winBroadcast_.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UserDataAck getDefaultInstance() {
            return new UserDataAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
            if (baseInfo_ != null) {
                out.writeByteArray(2, baseInfo_.toByteArray());
            }
            // Each SeniorWin is encoded separately and written as its own length-delimited tag-26
            // entry. Example: a SeniorWin with gametype 2 and winCount 7 encodes to 10 02 18 07
            // and is written as 1A 04 10 02 18 07.
            for (SeniorWin v : winBroadcast_) {
                out.writeByteArray(3, v.toByteArray());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static UserDataAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static UserDataAck parseFrom(CodedInputStream in) throws IOException {
            UserDataAck m = new UserDataAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    case 18:
                        // 18 = (2 << 3) | 2; the length prefix that follows is passed on with the
                        // stream to UserInfo's parseDelimited.
                        m.baseInfo_ = CenterPBProto.UserInfo.parseDelimited(in);
                        break;
                    case 26:
                        if (m.winBroadcast_.isEmpty()) {
                            m.winBroadcast_ = new ArrayList<>();
                        }
                        // SeniorWin.parseDelimited reads the length after tag 26, bounds the inner
                        // parse to it and restores the limit, so the next tag read here belongs to
                        // UserDataAck again.
                        m.winBroadcast_.add(SeniorWin.parseDelimited(in));
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Nested messages add nested limits: a winBroadcast entry inside this message pushes its
         * own limit inside the one set here.
         */
        static UserDataAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            UserDataAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "UserDataAck { " + "result: " + result_ + " " + "baseInfo: " + baseInfo_ + " " + "winBroadcast: " + winBroadcast_ + " " + "}";
        }

        public static final class Builder {
            private final UserDataAck m = new UserDataAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public Builder setBaseInfo(CenterPBProto.UserInfo value) {
                m.baseInfo_ = value;
                return this;
            }

            /**
             * The value must not be null, because writeTo calls toByteArray on every element.
             */
            public Builder addWinBroadcast(SeniorWin value) {
                if (m.winBroadcast_.isEmpty()) {
                    m.winBroadcast_ = new ArrayList<>();
                }
                m.winBroadcast_.add(value);
                return this;
            }

            public Builder addAllWinBroadcast(Iterable<? extends SeniorWin> values) {
                for (SeniorWin v : values) {
                    addWinBroadcast(v);
                }
                return this;
            }

            public UserDataAck build() {
                UserDataAck copy = new UserDataAck();
                copy.result_ = m.result_;
                copy.baseInfo_ = m.baseInfo_;
                // The list is copied, but baseInfo and the SeniorWin elements are shared
                // references; SeniorWin exposes no setters, so a shared element cannot be changed
                // through it.
                copy.winBroadcast_ = Collections.unmodifiableList(new ArrayList<>(m.winBroadcast_));
                return copy;
            }
        }
    }

    /**
     * Request with one int32 type as field 1.
     */
    public static final class EnterYardReq {
        private int type_ = 0;

        public int getType() {
            return type_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static EnterYardReq getDefaultInstance() {
            return new EnterYardReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // A type of 0 sends zero bytes; the receiver reads 0 from its default.
            if (type_ != 0) {
                out.writeInt32(1, type_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static EnterYardReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static EnterYardReq parseFrom(CodedInputStream in) throws IOException {
            EnterYardReq m = new EnterYardReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        // Tag 8, field 1 as a varint; a repeat overwrites the earlier value.
                        m.type_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 08 02 reads type 2.
         */
        static EnterYardReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            EnterYardReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "EnterYardReq { " + "type: " + type_ + " " + "}";
        }

        public static final class Builder {
            private final EnterYardReq m = new EnterYardReq();

            private Builder() {
            }

            public Builder setType(int value) {
                m.type_ = value;
                return this;
            }

            public EnterYardReq build() {
                EnterYardReq copy = new EnterYardReq();
                copy.type_ = m.type_;
                return copy;
            }
        }
    }

    /**
     * Reply with result (1) and type (2), both int32 varints.
     */
    public static final class EnterYardAck {
        private int result_ = 0;
        private int type_ = 0;

        public int getResult() {
            return result_;
        }

        public int getType() {
            return type_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static EnterYardAck getDefaultInstance() {
            return new EnterYardAck();
        }

        /**
         * Example: result 0 and type 1 give 10 01, with no bytes for the result.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
            if (type_ != 0) {
                out.writeInt32(2, type_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static EnterYardAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static EnterYardAck parseFrom(CodedInputStream in) throws IOException {
            EnterYardAck m = new EnterYardAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    // 16 = (2 << 3) | 0, field 2, the type.
                    case 16:
                        m.type_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 04 08 01 10 02 reads result 1 and type 2.
         */
        static EnterYardAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            EnterYardAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "EnterYardAck { " + "result: " + result_ + " " + "type: " + type_ + " " + "}";
        }

        public static final class Builder {
            private final EnterYardAck m = new EnterYardAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public Builder setType(int value) {
                m.type_ = value;
                return this;
            }

            public EnterYardAck build() {
                EnterYardAck copy = new EnterYardAck();
                copy.result_ = m.result_;
                copy.type_ = m.type_;
                return copy;
            }
        }
    }

    /**
     * Record with uname (1, string), gametype (2, int32) and winCount (3, int64), nested inside
     * UserDataAck and SeniorWinMsg.
     */
    public static final class SeniorWin {
        private String uname_ = "";
        private int gametype_ = 0;
        /**
         * A long written with writeInt64, so counts beyond the int range survive the round trip.
         */
        private long winCount_ = 0L;

        public String getUname() {
            return uname_;
        }

        public int getGametype() {
            return gametype_;
        }

        public long getWinCount() {
            return winCount_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SeniorWin getDefaultInstance() {
            return new SeniorWin();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (!uname_.isEmpty()) {
                out.writeString(1, uname_);
            }
            if (gametype_ != 0) {
                out.writeInt32(2, gametype_);
            }
            // Example: winCount 300 is written as 18 AC 02, the varint splitting 300 into the low
            // seven bits 44 with the continuation bit set, then 2.
            if (winCount_ != 0) {
                out.writeInt64(3, winCount_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static SeniorWin parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SeniorWin parseFrom(CodedInputStream in) throws IOException {
            SeniorWin m = new SeniorWin();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 10:
                        m.uname_ = in.readString();
                        break;
                    case 16:
                        m.gametype_ = in.readInt32();
                        break;
                    // 24 = (3 << 3) | 0, read with readInt64 to match the writer; readInt32 here
                    // would truncate counts above the int range.
                    case 24:
                        m.winCount_ = in.readInt64();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Called by UserDataAck and SeniorWinMsg for their nested entries, right after they have
         * read the field's tag.
         */
        static SeniorWin parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SeniorWin m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "SeniorWin { " + "uname: " + uname_ + " " + "gametype: " + gametype_ + " " + "winCount: " + winCount_ + " " + "}";
        }

        public static final class Builder {
            private final SeniorWin m = new SeniorWin();

            private Builder() {
            }

            public Builder setUname(String value) {
                m.uname_ = value;
                return this;
            }

            public Builder setGametype(int value) {
                m.gametype_ = value;
                return this;
            }

            public Builder setWinCount(long value) {
                m.winCount_ = value;
                return this;
            }

            /**
             * All three values are copied into the new record.
             */
            public SeniorWin build() {
                SeniorWin copy = new SeniorWin();
                copy.uname_ = m.uname_;
                copy.gametype_ = m.gametype_;
                copy.winCount_ = m.winCount_;
                return copy;
            }
        }
    }

    /**
     * Push message wrapping one SeniorWin as field 1.
     */
    public static final class SeniorWinMsg {
        private SeniorWin broadcast_ = null;

        public SeniorWin getBroadcast() {
            return broadcast_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SeniorWinMsg getDefaultInstance() {
            return new SeniorWinMsg();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Example: a broadcast with gametype 2 and winCount 7 gives 0A 04 10 02 18 07; a null
            // broadcast gives zero bytes.
            if (broadcast_ != null) {
                out.writeByteArray(1, broadcast_.toByteArray());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static SeniorWinMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SeniorWinMsg parseFrom(CodedInputStream in) throws IOException {
            SeniorWinMsg m = new SeniorWinMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 10:
                        // 10 = (1 << 3) | 2, the nested SeniorWin bounded by its length prefix;
                        // getBroadcast stays null when this tag never appears.
                        m.broadcast_ = SeniorWin.parseDelimited(in);
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 06 0A 04 10 02 18 07 pushes a limit of 6 for this message and then a limit of 4
         * for the inner SeniorWin.
         */
        static SeniorWinMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SeniorWinMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            // Prints the nested SeniorWin through its own toString, or "null" when absent.
            return "SeniorWinMsg { " + "broadcast: " + broadcast_ + " " + "}";
        }

        public static final class Builder {
            private final SeniorWinMsg m = new SeniorWinMsg();

            private Builder() {
            }

            public Builder setBroadcast(SeniorWin value) {
                m.broadcast_ = value;
                return this;
            }

            public SeniorWinMsg build() {
                SeniorWinMsg copy = new SeniorWinMsg();
                // Shares the SeniorWin reference rather than copying it.
                copy.broadcast_ = m.broadcast_;
                return copy;
            }
        }
    }

    /**
     * Push message with one nested UserInfo baseInfo as field 1; baseInfo stays null when absent.
     */
    public static final class UserDataMsg {
        private CenterPBProto.UserInfo baseInfo_ = null;

        public CenterPBProto.UserInfo getBaseInfo() {
            return baseInfo_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UserDataMsg getDefaultInstance() {
            return new UserDataMsg();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // A non-null baseInfo is written even when its own encoding is empty, as 0A 00.
            if (baseInfo_ != null) {
                out.writeByteArray(1, baseInfo_.toByteArray());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static UserDataMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static UserDataMsg parseFrom(CodedInputStream in) throws IOException {
            UserDataMsg m = new UserDataMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 10:
                        // Field 1 here, whereas UserDataAck carries baseInfo as field 2 under tag
                        // 18.
                        m.baseInfo_ = CenterPBProto.UserInfo.parseDelimited(in);
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static UserDataMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            UserDataMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "UserDataMsg { " + "baseInfo: " + baseInfo_ + " " + "}";
        }

        public static final class Builder {
            private final UserDataMsg m = new UserDataMsg();

            private Builder() {
            }

            public Builder setBaseInfo(CenterPBProto.UserInfo value) {
                m.baseInfo_ = value;
                return this;
            }

            public UserDataMsg build() {
                UserDataMsg copy = new UserDataMsg();
                // Shares the UserInfo reference held by the builder.
                copy.baseInfo_ = m.baseInfo_;
                return copy;
            }
        }
    }

    /**
     * Leave request with no fields; toByteArray returns an empty array.
     */
    public static final class PlayerLeaveGameReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static PlayerLeaveGameReq getDefaultInstance() {
            return new PlayerLeaveGameReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static PlayerLeaveGameReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        /**
         * Every field present in the input is skipped and dropped.
         */
        static PlayerLeaveGameReq parseFrom(CodedInputStream in) throws IOException {
            PlayerLeaveGameReq m = new PlayerLeaveGameReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static PlayerLeaveGameReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            PlayerLeaveGameReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "PlayerLeaveGameReq { " + "" + "}";
        }

        public static final class Builder {
            private final PlayerLeaveGameReq m = new PlayerLeaveGameReq();

            private Builder() {
            }

            /**
             * Returns a new empty request.
             */
            public PlayerLeaveGameReq build() {
                PlayerLeaveGameReq copy = new PlayerLeaveGameReq();
                return copy;
            }
        }
    }

    /**
     * Request with one bool as field 1; unlike SwitchMicMsg it carries no uid.
     */
    public static final class SwitchMicReq {
        private boolean on_ = false;

        public boolean getOn() {
            return on_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SwitchMicReq getDefaultInstance() {
            return new SwitchMicReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Example: on true gives 08 01; false gives zero bytes.
            if (on_) {
                out.writeBool(1, on_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static SwitchMicReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SwitchMicReq parseFrom(CodedInputStream in) throws IOException {
            SwitchMicReq m = new SwitchMicReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        // readBool treats any non-zero varint as true.
                        m.on_ = in.readBool();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static SwitchMicReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SwitchMicReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "SwitchMicReq { " + "on: " + on_ + " " + "}";
        }

        public static final class Builder {
            private final SwitchMicReq m = new SwitchMicReq();

            private Builder() {
            }

            public Builder setOn(boolean value) {
                m.on_ = value;
                return this;
            }

            /**
             * Copies the single flag into a fresh request.
             */
            public SwitchMicReq build() {
                SwitchMicReq copy = new SwitchMicReq();
                copy.on_ = m.on_;
                return copy;
            }
        }
    }

    /**
     * Request with words as field 1; ChatMsg adds a uid and moves words to field 2.
     */
    public static final class ChatReq {
        private String words_ = "";

        public String getWords() {
            return words_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ChatReq getDefaultInstance() {
            return new ChatReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Empty words send zero bytes, which a receiver decodes as "".
            if (!words_.isEmpty()) {
                out.writeString(1, words_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static ChatReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static ChatReq parseFrom(CodedInputStream in) throws IOException {
            ChatReq m = new ChatReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    // 10 = (1 << 3) | 2, the words as a UTF-8 string.
                    case 10:
                        m.words_ = in.readString();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static ChatReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            ChatReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "ChatReq { " + "words: " + words_ + " " + "}";
        }

        public static final class Builder {
            private final ChatReq m = new ChatReq();

            private Builder() {
            }

            /**
             * The value must not be null, because writeTo calls isEmpty on it.
             */
            public Builder setWords(String value) {
                m.words_ = value;
                return this;
            }

            public ChatReq build() {
                ChatReq copy = new ChatReq();
                copy.words_ = m.words_;
                return copy;
            }
        }
    }

    /**
     * Request with the emoticon index as field 1; SendEmoticonMsg carries the index as field 2
     * after a uid.
     */
    public static final class SendEmoticonReq {
        private int emoticon_ = 0;

        public int getEmoticon() {
            return emoticon_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SendEmoticonReq getDefaultInstance() {
            return new SendEmoticonReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Index 0 sends zero bytes, which decode back to 0.
            if (emoticon_ != 0) {
                out.writeInt32(1, emoticon_);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static SendEmoticonReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SendEmoticonReq parseFrom(CodedInputStream in) throws IOException {
            SendEmoticonReq m = new SendEmoticonReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.emoticon_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        /**
         * Example: 02 08 04 reads emoticon 4.
         */
        static SendEmoticonReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SendEmoticonReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "SendEmoticonReq { " + "emoticon: " + emoticon_ + " " + "}";
        }

        public static final class Builder {
            private final SendEmoticonReq m = new SendEmoticonReq();

            private Builder() {
            }

            public Builder setEmoticon(int value) {
                m.emoticon_ = value;
                return this;
            }

            public SendEmoticonReq build() {
                SendEmoticonReq copy = new SendEmoticonReq();
                copy.emoticon_ = m.emoticon_;
                return copy;
            }
        }
    }

    /**
     * Request with no fields; its encoding is always empty.
     */
    public static final class LatelyGameInfoReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static LatelyGameInfoReq getDefaultInstance() {
            return new LatelyGameInfoReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public static LatelyGameInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        /**
         * Skips every field present, so any well-formed input decodes to this empty request.
         */
        static LatelyGameInfoReq parseFrom(CodedInputStream in) throws IOException {
            LatelyGameInfoReq m = new LatelyGameInfoReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static LatelyGameInfoReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            LatelyGameInfoReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "LatelyGameInfoReq { " + "" + "}";
        }

        public static final class Builder {
            private final LatelyGameInfoReq m = new LatelyGameInfoReq();

            private Builder() {
            }

            /**
             * Returns a new empty request; there is no staged value to copy.
             */
            public LatelyGameInfoReq build() {
                LatelyGameInfoReq copy = new LatelyGameInfoReq();
                return copy;
            }
        }
    }

}
