/*
 * Encodes and decodes the game centre's login, user profile, sex-change, game-server entry,
 * account-ban and heartbeat messages in protobuf wire format. A message is made with newBuilder(),
 * the setters and build(), which copies the Builder's working instance into a fresh message;
 * toByteArray runs writeTo over a buffered CodedOutputStream. Incoming bytes go through
 * parseFrom(byte[]), whose loop reads tags until readTag returns 0 and writes each matched field
 * straight into a new instance. A nested or repeated message field is read by the child's
 * parseDelimited, which bounds the stream to the field's length with pushLimit and popLimit.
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
 * Protocol-buffer messages of the game centre server, written by hand as plain classes (no protoc output is in the
 * tree). They read and write the protobuf wire format with CodedInputStream/CodedOutputStream.
 * The callers give no field numbers, so each message numbers its fields from 1 in the order they
 * are declared here; fields with their default value are not written (proto3 style), and repeated
 * scalars are read packed or unpacked and written unpacked. Enum numbers also follow declaration
 * order from 0.
 */
public final class CenterPBProto {
    /**
     * No instances: the class only holds the message and enum types.
     */
    private CenterPBProto() {
    }

    /**
     * Each constant carries its wire number; writeTo sends getNumber() and parsing maps back with
     * forNumber, so changing a number changes what is sent and what is read.
     */
    public enum GameType {
        GameType_1v1_Start(0),
        GameType_Werewolf(1),
        GameType_Truth(2);

        private final int value;

        GameType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            return value;
        }

        /** Null for a number that has no constant. */
        public static GameType forNumber(int value) {
            // Scans every constant in turn, e.g. 2 gives GameType_Truth and 5 gives null; values()
            // makes a new array on each call, which is cheap for three constants.
            for (GameType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Same number mapping as GameType, 0 to 2; forNumber gives null for any other number.
     */
    public enum CoinType {
        CoinType_Diamond(0),
        CoinType_FishWing(1),
        CoinType_FishBall(2);

        private final int value;

        CoinType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            return value;
        }

        /** Null for a number that has no constant. */
        public static CoinType forNumber(int value) {
            for (CoinType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Has no fields: it encodes to an empty byte array, and any input parses to the same empty
     * message with every field skipped.
     */
    public static final class HeartbeatReq {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static HeartbeatReq getDefaultInstance() {
            return new HeartbeatReq();
        }

        /**
         * Nothing to write, so toByteArray returns a zero-length array.
         */
        void writeTo(CodedOutputStream out) throws IOException {
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // newInstance over an OutputStream buffers what it writes; the flush that follows
                // writeTo must come before bytes.toByteArray(), or the array can miss the buffered
                // bytes.
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // ByteArrayOutputStream does not throw IOException itself; the checked exception
                // is wrapped so toByteArray needs no throws clause.
                throw new RuntimeException(e);
            }
        }

        public static HeartbeatReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static HeartbeatReq parseFrom(CodedInputStream in) throws IOException {
            HeartbeatReq m = new HeartbeatReq();
            while (true) {
                // readTag returns 0 at the end of the data or at a limit set by parseDelimited,
                // and that is what ends the loop.
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    default:
                        // Unknown tags are skipped by wire type and dropped, so they are lost if
                        // the message is written again; skipField returns false only for an
                        // end-group tag, which also ends parsing.
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static HeartbeatReq parseDelimited(CodedInputStream in) throws IOException {
            // Reads the length prefix and sets it as the stream's limit, so the nested parseFrom
            // sees end of data after that many bytes; popLimit then restores the outer limit so
            // the enclosing loop carries on. E.g. a prefix of 3 confines the child to the next 3
            // bytes, and the parent resumes at the byte after them.
            int limit = in.pushLimit(in.readRawVarint32());
            HeartbeatReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            // Prints only the type name and braces because there are no fields.
            return "HeartbeatReq { " + "" + "}";
        }

        public static final class Builder {
            private final HeartbeatReq m = new HeartbeatReq();

            private Builder() {
            }

            /**
             * Returns a new empty message on each call; there is nothing to copy.
             */
            public HeartbeatReq build() {
                HeartbeatReq copy = new HeartbeatReq();
                return copy;
            }
        }
    }

    /**
     * Login request with twelve fields: game type, user id, device id, ip, token, version, login
     * type, nickname, avatar, entry type, its extra string and sex.
     */
    public static final class ClientLoginReq {
        /**
         * These initial values are what a parse leaves in place for any field the bytes lack, so a
         * getter cannot tell a sent default from an absent field; e.g. GameType_1v1_Start (number
         * 0) never appears on the wire.
         */
        private GameType gametype_ = GameType.GameType_1v1_Start;
        private String uid_ = "";
        private String deviceid_ = "";
        private String ip_ = "";
        private String token_ = "";
        private String version_ = "";
        private String logintype_ = "";
        private String nickname_ = "";
        private String avatar_ = "";
        private int entertype_ = 0;
        private String entertypeext_ = "";
        private int sex_ = 0;

        public GameType getGametype() {
            return gametype_;
        }

        public String getUid() {
            return uid_;
        }

        public String getDeviceid() {
            return deviceid_;
        }

        public String getIp() {
            return ip_;
        }

        public String getToken() {
            return token_;
        }

        public String getVersion() {
            return version_;
        }

        public String getLogintype() {
            return logintype_;
        }

        public String getNickname() {
            return nickname_;
        }

        public String getAvatar() {
            return avatar_;
        }

        public int getEntertype() {
            return entertype_;
        }

        public String getEntertypeext() {
            return entertypeext_;
        }

        public int getSex() {
            return sex_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ClientLoginReq getDefaultInstance() {
            return new ClientLoginReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Compares the number, not the constant, so GameType_1v1_Start is never written and
            // its absence parses back to it.
            if (gametype_.getNumber() != 0) {
                out.writeEnum(1, gametype_.getNumber());
            }
            // Each string setter must get a non-null value: isEmpty is called here, and a null
            // would throw NullPointerException out of writeTo and toByteArray.
            if (!uid_.isEmpty()) {
                out.writeString(2, uid_);
            }
            if (!deviceid_.isEmpty()) {
                out.writeString(3, deviceid_);
            }
            if (!ip_.isEmpty()) {
                out.writeString(4, ip_);
            }
            if (!token_.isEmpty()) {
                out.writeString(5, token_);
            }
            if (!version_.isEmpty()) {
                out.writeString(6, version_);
            }
            if (!logintype_.isEmpty()) {
                out.writeString(7, logintype_);
            }
            if (!nickname_.isEmpty()) {
                out.writeString(8, nickname_);
            }
            if (!avatar_.isEmpty()) {
                out.writeString(9, avatar_);
            }
            if (entertype_ != 0) {
                // writeInt32 writes a negative value as a sign-extended 10-byte varint, so -1
                // costs 10 bytes after the tag while 1 costs one.
                out.writeInt32(10, entertype_);
            }
            if (!entertypeext_.isEmpty()) {
                out.writeString(11, entertypeext_);
            }
            if (sex_ != 0) {
                out.writeInt32(12, sex_);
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

        public static ClientLoginReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        /**
         * Tags are (field number << 3) | wire type: 8 is field 1 as varint, 18 is field 2
         * length-delimited, and 96 is field 12 as varint, that is 12 * 8 + 0.
         */
        static ClientLoginReq parseFrom(CodedInputStream in) throws IOException {
            ClientLoginReq m = new ClientLoginReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        {
                            // An enum number with no constant, e.g. 7, is still consumed from the
                            // stream but ignored, leaving gametype at its default or at a value
                            // read earlier.
                            GameType e = GameType.forNumber(in.readEnum());
                            if (e != null) {
                                m.gametype_ = e;
                            }
                        }
                        break;
                    case 18:
                        // readString decodes UTF-8; when a tag repeats, as for every scalar field
                        // here, the later value replaces the earlier.
                        m.uid_ = in.readString();
                        break;
                    case 26:
                        m.deviceid_ = in.readString();
                        break;
                    case 34:
                        m.ip_ = in.readString();
                        break;
                    case 42:
                        m.token_ = in.readString();
                        break;
                    case 50:
                        m.version_ = in.readString();
                        break;
                    case 58:
                        m.logintype_ = in.readString();
                        break;
                    case 66:
                        m.nickname_ = in.readString();
                        break;
                    case 74:
                        m.avatar_ = in.readString();
                        break;
                    case 80:
                        m.entertype_ = in.readInt32();
                        break;
                    case 90:
                        m.entertypeext_ = in.readString();
                        break;
                    case 96:
                        m.sex_ = in.readInt32();
                        break;
                    // Any other tag, including a known field sent with an unexpected wire type
                    // such as field 2 as varint (tag 16), goes to skipField and is dropped.
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static ClientLoginReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            ClientLoginReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            // Joins every field as name: value, separated by spaces; the enum prints its constant
            // name.
            return "ClientLoginReq { " + "gametype: " + gametype_ + " " + "uid: " + uid_ + " " + "deviceid: " + deviceid_ + " " + "ip: " + ip_ + " " + "token: " + token_ + " " + "version: " + version_ + " " + "logintype: " + logintype_ + " " + "nickname: " + nickname_ + " " + "avatar: " + avatar_ + " " + "entertype: " + entertype_ + " " + "entertypeext: " + entertypeext_ + " " + "sex: " + sex_ + " " + "}";
        }

        /**
         * Holds a private working message that each setter writes into, returning this for
         * chaining; setters do no null or range checks.
         */
        public static final class Builder {
            private final ClientLoginReq m = new ClientLoginReq();

            private Builder() {
            }

            public Builder setGametype(GameType value) {
                m.gametype_ = value;
                return this;
            }

            public Builder setUid(String value) {
                m.uid_ = value;
                return this;
            }

            public Builder setDeviceid(String value) {
                m.deviceid_ = value;
                return this;
            }

            public Builder setIp(String value) {
                m.ip_ = value;
                return this;
            }

            public Builder setToken(String value) {
                m.token_ = value;
                return this;
            }

            public Builder setVersion(String value) {
                m.version_ = value;
                return this;
            }

            public Builder setLogintype(String value) {
                m.logintype_ = value;
                return this;
            }

            public Builder setNickname(String value) {
                m.nickname_ = value;
                return this;
            }

            public Builder setAvatar(String value) {
                m.avatar_ = value;
                return this;
            }

            public Builder setEntertype(int value) {
                m.entertype_ = value;
                return this;
            }

            public Builder setEntertypeext(String value) {
                m.entertypeext_ = value;
                return this;
            }

            public Builder setSex(int value) {
                m.sex_ = value;
                return this;
            }

            /**
             * Copies each field into a new message, so one Builder can build several messages and
             * later setter calls do not change a message already built.
             */
            public ClientLoginReq build() {
                ClientLoginReq copy = new ClientLoginReq();
                copy.gametype_ = m.gametype_;
                copy.uid_ = m.uid_;
                copy.deviceid_ = m.deviceid_;
                copy.ip_ = m.ip_;
                copy.token_ = m.token_;
                copy.version_ = m.version_;
                copy.logintype_ = m.logintype_;
                copy.nickname_ = m.nickname_;
                copy.avatar_ = m.avatar_;
                copy.entertype_ = m.entertype_;
                copy.entertypeext_ = m.entertypeext_;
                copy.sex_ = m.sex_;
                return copy;
            }
        }
    }

    /**
     * Login reply: a result code, the user's profile as a nested UserInfo, a forbid day count and
     * a 64-bit unforbid time.
     */
    public static final class ClientLoginAck {
        private int result_ = 0;
        /**
         * Null means no user: nothing is written for it, and getUser returns null when the field
         * was absent. An empty but non-null UserInfo is still written as tag 18 with length 0
         * (bytes 18, 0), and that parses back to a non-null empty UserInfo, so presence survives a
         * round trip.
         */
        private UserInfo user_ = null;
        private int forbidday_ = 0;
        private long unforbidtime_ = 0L;

        public int getResult() {
            return result_;
        }

        public UserInfo getUser() {
            return user_;
        }

        public int getForbidday() {
            return forbidday_;
        }

        public long getUnforbidtime() {
            return unforbidtime_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ClientLoginAck getDefaultInstance() {
            return new ClientLoginAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
            if (user_ != null) {
                // The child's own toByteArray output is written with a length prefix, which is the
                // wire form of an embedded message; parseFrom reads it back with
                // UserInfo.parseDelimited.
                out.writeByteArray(2, user_.toByteArray());
            }
            if (forbidday_ != 0) {
                out.writeInt32(3, forbidday_);
            }
            // writeInt64 writes a plain varint, so a negative time takes 10 bytes as with int32.
            if (unforbidtime_ != 0) {
                out.writeInt64(4, unforbidtime_);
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

        public static ClientLoginAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static ClientLoginAck parseFrom(CodedInputStream in) throws IOException {
            ClientLoginAck m = new ClientLoginAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    case 18:
                        // A second user field replaces the first rather than merging into it.
                        m.user_ = UserInfo.parseDelimited(in);
                        break;
                    case 24:
                        m.forbidday_ = in.readInt32();
                        break;
                    case 32:
                        m.unforbidtime_ = in.readInt64();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static ClientLoginAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            ClientLoginAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            // user prints through UserInfo.toString, or as null when absent.
            return "ClientLoginAck { " + "result: " + result_ + " " + "user: " + user_ + " " + "forbidday: " + forbidday_ + " " + "unforbidtime: " + unforbidtime_ + " " + "}";
        }

        public static final class Builder {
            private final ClientLoginAck m = new ClientLoginAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public Builder setUser(UserInfo value) {
                m.user_ = value;
                return this;
            }

            public Builder setForbidday(int value) {
                m.forbidday_ = value;
                return this;
            }

            public Builder setUnforbidtime(long value) {
                m.unforbidtime_ = value;
                return this;
            }

            public ClientLoginAck build() {
                ClientLoginAck copy = new ClientLoginAck();
                copy.result_ = m.result_;
                // The UserInfo is shared by reference between the Builder and the built message;
                // it is not copied.
                copy.user_ = m.user_;
                copy.forbidday_ = m.forbidday_;
                copy.unforbidtime_ = m.unforbidtime_;
                return copy;
            }
        }
    }

    /**
     * A typed amount: an int type and a long value, both sent as varints.
     */
    public static final class CoinInfo {
        /**
         * Any int is kept as is; nothing here maps it to a CoinType constant.
         */
        private int type_ = 0;
        private long value_ = 0L;

        public int getType() {
            return type_;
        }

        public long getValue() {
            return value_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static CoinInfo getDefaultInstance() {
            return new CoinInfo();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (type_ != 0) {
                out.writeInt32(1, type_);
            }
            if (value_ != 0) {
                // Example: value 300 with type 0 writes 16 (field 2, varint) then 0xAC 0x02, and
                // the type adds nothing.
                out.writeInt64(2, value_);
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

        public static CoinInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static CoinInfo parseFrom(CodedInputStream in) throws IOException {
            CoinInfo m = new CoinInfo();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.type_ = in.readInt32();
                        break;
                    case 16:
                        // readInt64 takes the full 64-bit range, so values beyond int range
                        // survive a round trip.
                        m.value_ = in.readInt64();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static CoinInfo parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            CoinInfo m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "CoinInfo { " + "type: " + type_ + " " + "value: " + value_ + " " + "}";
        }

        public static final class Builder {
            private final CoinInfo m = new CoinInfo();

            private Builder() {
            }

            public Builder setType(int value) {
                m.type_ = value;
                return this;
            }

            public Builder setValue(long value) {
                m.value_ = value;
                return this;
            }

            public CoinInfo build() {
                CoinInfo copy = new CoinInfo();
                copy.type_ = m.type_;
                copy.value_ = m.value_;
                return copy;
            }
        }
    }

    /**
     * One gift entry: a code string and a count.
     */
    public static final class GiftInfo {
        private String giftcode_ = "";
        private int giftnum_ = 0;

        public String getGiftcode() {
            return giftcode_;
        }

        public int getGiftnum() {
            return giftnum_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GiftInfo getDefaultInstance() {
            return new GiftInfo();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Example: code a with count 0 writes 10, then length 1, then the one UTF-8 byte of a;
            // the count is left out.
            if (!giftcode_.isEmpty()) {
                out.writeString(1, giftcode_);
            }
            if (giftnum_ != 0) {
                out.writeInt32(2, giftnum_);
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

        public static GiftInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static GiftInfo parseFrom(CodedInputStream in) throws IOException {
            GiftInfo m = new GiftInfo();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    // 10 is field 1 length-delimited; 16 below is field 2 as varint.
                    case 10:
                        m.giftcode_ = in.readString();
                        break;
                    case 16:
                        m.giftnum_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static GiftInfo parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            GiftInfo m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "GiftInfo { " + "giftcode: " + giftcode_ + " " + "giftnum: " + giftnum_ + " " + "}";
        }

        public static final class Builder {
            private final GiftInfo m = new GiftInfo();

            private Builder() {
            }

            public Builder setGiftcode(String value) {
                m.giftcode_ = value;
                return this;
            }

            public Builder setGiftnum(int value) {
                m.giftnum_ = value;
                return this;
            }

            public GiftInfo build() {
                GiftInfo copy = new GiftInfo();
                copy.giftcode_ = m.giftcode_;
                copy.giftnum_ = m.giftnum_;
                return copy;
            }
        }
    }

    /**
     * A charisma total and a repeated list of GiftInfo.
     */
    public static final class UserGifts {
        private long charisma_ = 0L;
        /**
         * Starts as the shared immutable empty list; the parse and Builder paths swap in an
         * ArrayList before adding the first element.
         */
        private List<GiftInfo> giftlist_ = Collections.emptyList();

        public long getCharisma() {
            return charisma_;
        }

        public List<GiftInfo> getGiftlistList() {
            return giftlist_;
        }

        public int getGiftlistCount() {
            return giftlist_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getGiftlistCount() - 1.
         */
        public GiftInfo getGiftlist(int index) {
            return giftlist_.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UserGifts getDefaultInstance() {
            return new UserGifts();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (charisma_ != 0) {
                out.writeInt64(1, charisma_);
            }
            // Each gift is its own field-2 record, written in list order; an empty list writes
            // nothing, so empty and absent read back the same.
            for (GiftInfo v : giftlist_) {
                out.writeByteArray(2, v.toByteArray());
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

        public static UserGifts parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static UserGifts parseFrom(CodedInputStream in) throws IOException {
            UserGifts m = new UserGifts();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.charisma_ = in.readInt64();
                        break;
                    case 18:
                        // emptyList cannot be added to, so the first gift swaps in an ArrayList;
                        // later gifts see a non-empty list and append, keeping wire order. A
                        // parsed message therefore hands out this modifiable list from
                        // getGiftlistList, while a built one hands out an unmodifiable copy.
                        if (m.giftlist_.isEmpty()) {
                            m.giftlist_ = new ArrayList<>();
                        }
                        m.giftlist_.add(GiftInfo.parseDelimited(in));
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static UserGifts parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            UserGifts m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "UserGifts { " + "charisma: " + charisma_ + " " + "giftlist: " + giftlist_ + " " + "}";
        }

        public static final class Builder {
            private final UserGifts m = new UserGifts();

            private Builder() {
            }

            public Builder setCharisma(long value) {
                m.charisma_ = value;
                return this;
            }

            /**
             * Same swap on the Builder's own list; a null value is stored, but writeTo would then
             * throw calling toByteArray on it, so only non-null gifts may be added.
             */
            public Builder addGiftlist(GiftInfo value) {
                if (m.giftlist_.isEmpty()) {
                    m.giftlist_ = new ArrayList<>();
                }
                m.giftlist_.add(value);
                return this;
            }

            /**
             * Appends each element in iteration order through addGiftlist; an empty Iterable
             * changes nothing.
             */
            public Builder addAllGiftlist(Iterable<? extends GiftInfo> values) {
                for (GiftInfo v : values) {
                    addGiftlist(v);
                }
                return this;
            }

            public UserGifts build() {
                UserGifts copy = new UserGifts();
                copy.charisma_ = m.charisma_;
                // Copies the list and wraps it unmodifiable, so neither later Builder adds nor
                // users of getGiftlistList can change the built message's list; the GiftInfo
                // elements themselves are shared.
                copy.giftlist_ = Collections.unmodifiableList(new ArrayList<>(m.giftlist_));
                return copy;
            }
        }
    }

    /**
     * A user profile: uid, nickname, avatar and sex, a repeated CoinInfo list and an optional
     * nested UserGifts; both ClientLoginAck and GetUserDetailAck carry it as their user field.
     */
    public static final class UserInfo {
        private String uid_ = "";
        private String nickname_ = "";
        private String avatar_ = "";
        private int sex_ = 0;
        private List<CoinInfo> coins_ = Collections.emptyList();
        /**
         * Null means absent: nothing is written, and a parse that finds no field 6 leaves it null.
         */
        private UserGifts gifts_ = null;

        public String getUid() {
            return uid_;
        }

        public String getNickname() {
            return nickname_;
        }

        public String getAvatar() {
            return avatar_;
        }

        public int getSex() {
            return sex_;
        }

        public List<CoinInfo> getCoinsList() {
            return coins_;
        }

        public int getCoinsCount() {
            return coins_.size();
        }

        public CoinInfo getCoins(int index) {
            return coins_.get(index);
        }

        public UserGifts getGifts() {
            return gifts_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UserInfo getDefaultInstance() {
            return new UserInfo();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (!uid_.isEmpty()) {
                out.writeString(1, uid_);
            }
            if (!nickname_.isEmpty()) {
                out.writeString(2, nickname_);
            }
            if (!avatar_.isEmpty()) {
                out.writeString(3, avatar_);
            }
            if (sex_ != 0) {
                out.writeInt32(4, sex_);
            }
            // Each coin is a separate field-5 record in list order; e.g. two coins give two
            // records, each starting with tag 42 and a length.
            for (CoinInfo v : coins_) {
                out.writeByteArray(5, v.toByteArray());
            }
            if (gifts_ != null) {
                out.writeByteArray(6, gifts_.toByteArray());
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

        public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static UserInfo parseFrom(CodedInputStream in) throws IOException {
            UserInfo m = new UserInfo();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 10:
                        m.uid_ = in.readString();
                        break;
                    case 18:
                        m.nickname_ = in.readString();
                        break;
                    case 26:
                        m.avatar_ = in.readString();
                        break;
                    case 32:
                        m.sex_ = in.readInt32();
                        break;
                    // 42 is field 5 length-delimited; each record appends one CoinInfo after the
                    // same empty-list swap that UserGifts uses.
                    case 42:
                        if (m.coins_.isEmpty()) {
                            m.coins_ = new ArrayList<>();
                        }
                        m.coins_.add(CoinInfo.parseDelimited(in));
                        break;
                    case 50:
                        // A second gifts field replaces the first instead of merging.
                        m.gifts_ = UserGifts.parseDelimited(in);
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static UserInfo parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            UserInfo m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "UserInfo { " + "uid: " + uid_ + " " + "nickname: " + nickname_ + " " + "avatar: " + avatar_ + " " + "sex: " + sex_ + " " + "coins: " + coins_ + " " + "gifts: " + gifts_ + " " + "}";
        }

        public static final class Builder {
            private final UserInfo m = new UserInfo();

            private Builder() {
            }

            public Builder setUid(String value) {
                m.uid_ = value;
                return this;
            }

            public Builder setNickname(String value) {
                m.nickname_ = value;
                return this;
            }

            public Builder setAvatar(String value) {
                m.avatar_ = value;
                return this;
            }

            public Builder setSex(int value) {
                m.sex_ = value;
                return this;
            }

            public Builder addCoins(CoinInfo value) {
                if (m.coins_.isEmpty()) {
                    m.coins_ = new ArrayList<>();
                }
                m.coins_.add(value);
                return this;
            }

            public Builder addAllCoins(Iterable<? extends CoinInfo> values) {
                for (CoinInfo v : values) {
                    addCoins(v);
                }
                return this;
            }

            public Builder setGifts(UserGifts value) {
                m.gifts_ = value;
                return this;
            }

            public UserInfo build() {
                UserInfo copy = new UserInfo();
                copy.uid_ = m.uid_;
                copy.nickname_ = m.nickname_;
                copy.avatar_ = m.avatar_;
                copy.sex_ = m.sex_;
                // The coin list is copied and made unmodifiable, but the UserGifts object is
                // shared by reference with the Builder.
                copy.coins_ = Collections.unmodifiableList(new ArrayList<>(m.coins_));
                copy.gifts_ = m.gifts_;
                return copy;
            }
        }
    }

    /**
     * Reply to a user-detail query with a result code and an optional UserInfo; its two fields use
     * the same tags 8 and 18 as ClientLoginAck, so its bytes also parse as a ClientLoginAck with
     * zero forbid values.
     */
    public static final class GetUserDetailAck {
        private int result_ = 0;
        private UserInfo user_ = null;

        public int getResult() {
            return result_;
        }

        public UserInfo getUser() {
            return user_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetUserDetailAck getDefaultInstance() {
            return new GetUserDetailAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
            // Null versus empty UserInfo behaves as in ClientLoginAck: only a non-null user is
            // written, even when it is empty.
            if (user_ != null) {
                out.writeByteArray(2, user_.toByteArray());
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

        public static GetUserDetailAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static GetUserDetailAck parseFrom(CodedInputStream in) throws IOException {
            GetUserDetailAck m = new GetUserDetailAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    case 18:
                        // A repeated user field keeps the last one read.
                        m.user_ = UserInfo.parseDelimited(in);
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static GetUserDetailAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            GetUserDetailAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "GetUserDetailAck { " + "result: " + result_ + " " + "user: " + user_ + " " + "}";
        }

        public static final class Builder {
            private final GetUserDetailAck m = new GetUserDetailAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public Builder setUser(UserInfo value) {
                m.user_ = value;
                return this;
            }

            public GetUserDetailAck build() {
                GetUserDetailAck copy = new GetUserDetailAck();
                copy.result_ = m.result_;
                // The UserInfo is shared, not copied.
                copy.user_ = m.user_;
                return copy;
            }
        }
    }

    /**
     * Request carrying a single sex number.
     */
    public static final class SetUserSexReq {
        private int sex_ = 0;

        public int getSex() {
            return sex_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SetUserSexReq getDefaultInstance() {
            return new SetUserSexReq();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            // Sex 0 is not written, so such a request encodes to zero bytes and parses back as 0;
            // sex 2 gives the bytes 8, 2.
            if (sex_ != 0) {
                out.writeInt32(1, sex_);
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

        public static SetUserSexReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SetUserSexReq parseFrom(CodedInputStream in) throws IOException {
            SetUserSexReq m = new SetUserSexReq();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.sex_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static SetUserSexReq parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SetUserSexReq m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "SetUserSexReq { " + "sex: " + sex_ + " " + "}";
        }

        public static final class Builder {
            private final SetUserSexReq m = new SetUserSexReq();

            private Builder() {
            }

            public Builder setSex(int value) {
                m.sex_ = value;
                return this;
            }

            public SetUserSexReq build() {
                SetUserSexReq copy = new SetUserSexReq();
                // Copies the one field, so later setSex calls on the Builder leave this message
                // unchanged.
                copy.sex_ = m.sex_;
                return copy;
            }
        }
    }

    /**
     * Reply with a result code and a sex number; an all-zero ack encodes to zero bytes and parses
     * back identically.
     */
    public static final class SetUserSexAck {
        private int result_ = 0;
        private int sex_ = 0;

        public int getResult() {
            return result_;
        }

        public int getSex() {
            return sex_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SetUserSexAck getDefaultInstance() {
            return new SetUserSexAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
            if (sex_ != 0) {
                out.writeInt32(2, sex_);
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

        public static SetUserSexAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SetUserSexAck parseFrom(CodedInputStream in) throws IOException {
            SetUserSexAck m = new SetUserSexAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    // 16 is field 2 as varint; a result of 1 with sex 2 encodes as 8, 1, 16, 2.
                    case 16:
                        m.sex_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static SetUserSexAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            SetUserSexAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "SetUserSexAck { " + "result: " + result_ + " " + "sex: " + sex_ + " " + "}";
        }

        public static final class Builder {
            private final SetUserSexAck m = new SetUserSexAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public Builder setSex(int value) {
                m.sex_ = value;
                return this;
            }

            public SetUserSexAck build() {
                SetUserSexAck copy = new SetUserSexAck();
                copy.result_ = m.result_;
                copy.sex_ = m.sex_;
                return copy;
            }
        }
    }

    /**
     * Reply to entering a game server: a result code, the game type and a werewolf state number.
     */
    public static final class EnterGameSvrAck {
        private int result_ = 0;
        private GameType gametype_ = GameType.GameType_1v1_Start;
        private int werewolfstate_ = 0;

        public int getResult() {
            return result_;
        }

        public GameType getGametype() {
            return gametype_;
        }

        public int getWerewolfstate() {
            return werewolfstate_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static EnterGameSvrAck getDefaultInstance() {
            return new EnterGameSvrAck();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (result_ != 0) {
                out.writeInt32(1, result_);
            }
            // GameType_Werewolf gives the bytes 16, 1 here; GameType_1v1_Start is left out.
            if (gametype_.getNumber() != 0) {
                out.writeEnum(2, gametype_.getNumber());
            }
            if (werewolfstate_ != 0) {
                out.writeInt32(3, werewolfstate_);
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

        public static EnterGameSvrAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static EnterGameSvrAck parseFrom(CodedInputStream in) throws IOException {
            EnterGameSvrAck m = new EnterGameSvrAck();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.result_ = in.readInt32();
                        break;
                    case 16:
                        {
                            // Unknown enum numbers are consumed and ignored, as in ClientLoginReq,
                            // keeping the default or an earlier value.
                            GameType e = GameType.forNumber(in.readEnum());
                            if (e != null) {
                                m.gametype_ = e;
                            }
                        }
                        break;
                    case 24:
                        m.werewolfstate_ = in.readInt32();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static EnterGameSvrAck parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            EnterGameSvrAck m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "EnterGameSvrAck { " + "result: " + result_ + " " + "gametype: " + gametype_ + " " + "werewolfstate: " + werewolfstate_ + " " + "}";
        }

        public static final class Builder {
            private final EnterGameSvrAck m = new EnterGameSvrAck();

            private Builder() {
            }

            public Builder setResult(int value) {
                m.result_ = value;
                return this;
            }

            public Builder setGametype(GameType value) {
                m.gametype_ = value;
                return this;
            }

            public Builder setWerewolfstate(int value) {
                m.werewolfstate_ = value;
                return this;
            }

            /**
             * Copies all three fields; the GameType constant is shared, which is harmless since
             * enum constants are singletons.
             */
            public EnterGameSvrAck build() {
                EnterGameSvrAck copy = new EnterGameSvrAck();
                copy.result_ = m.result_;
                copy.gametype_ = m.gametype_;
                copy.werewolfstate_ = m.werewolfstate_;
                return copy;
            }
        }
    }

    /**
     * Ban notice: a day count and a 64-bit end time.
     */
    public static final class ForbidAccountMsg {
        private int forbidday_ = 0;
        private long endTime_ = 0L;

        public int getForbidday() {
            return forbidday_;
        }

        public long getEndTime() {
            return endTime_;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ForbidAccountMsg getDefaultInstance() {
            return new ForbidAccountMsg();
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (forbidday_ != 0) {
                out.writeInt32(1, forbidday_);
            }
            // Written as int64, so any long value fits without loss.
            if (endTime_ != 0) {
                out.writeInt64(2, endTime_);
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

        public static ForbidAccountMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static ForbidAccountMsg parseFrom(CodedInputStream in) throws IOException {
            ForbidAccountMsg m = new ForbidAccountMsg();
            while (true) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        return m;
                    case 8:
                        m.forbidday_ = in.readInt32();
                        break;
                    case 16:
                        // 16 is field 2 as varint; a repeated field keeps the last value read.
                        m.endTime_ = in.readInt64();
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return m;
                        }
                }
            }
        }

        static ForbidAccountMsg parseDelimited(CodedInputStream in) throws IOException {
            int limit = in.pushLimit(in.readRawVarint32());
            ForbidAccountMsg m = parseFrom(in);
            in.popLimit(limit);
            return m;
        }

        @Override
        public String toString() {
            return "ForbidAccountMsg { " + "forbidday: " + forbidday_ + " " + "endTime: " + endTime_ + " " + "}";
        }

        public static final class Builder {
            private final ForbidAccountMsg m = new ForbidAccountMsg();

            private Builder() {
            }

            public Builder setForbidday(int value) {
                m.forbidday_ = value;
                return this;
            }

            public Builder setEndTime(long value) {
                m.endTime_ = value;
                return this;
            }

            /**
             * Copies both fields, so later Builder setters do not touch this message.
             */
            public ForbidAccountMsg build() {
                ForbidAccountMsg copy = new ForbidAccountMsg();
                copy.forbidday_ = m.forbidday_;
                copy.endTime_ = m.endTime_;
                return copy;
            }
        }
    }

}
