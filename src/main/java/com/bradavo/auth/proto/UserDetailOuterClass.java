/*
 * Defines the UserDetail message for the protobuf Java runtime: a flat record of sixteen string
 * fields and two boolean fields, plus the file descriptor that describes them. The outer class
 * builds that descriptor and a reflection accessor table once, in its static initializers, and
 * both UserDetail and its Builder read them. Values are gathered in a Builder, which records each
 * set field in a bit mask and copies those fields into an immutable UserDetail on buildPartial. A
 * built message writes only its non-empty strings and true booleans. Bytes are read back through
 * the shared PARSER, which creates a fresh Builder and drives its stream mergeFrom.
 */
package com.bradavo.auth.proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holds the file-level descriptor and the static helpers for it. The private constructor below is
 * its only constructor, so no instance of this class is ever created.
 */
public final class UserDetailOuterClass {
    private UserDetailOuterClass() {}

    /**
     * Forwards to the lite overload. The cast only selects that overload, so both entry points
     * behave the same way.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * The body is empty because this file declares no extensions, so calling it leaves the
     * registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    static {
        // Runs when the outer class is first loaded and checks the protobuf runtime on the
        // classpath against the version given in this call. An incompatible runtime makes the call
        // throw, so class initialization fails before any descriptor is built.
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                /* major= */ 4,
                /* minor= */ 27,
                /* patch= */ 3,
                /* suffix= */ "",
                UserDetailOuterClass.class.getName());
    }
    /**
     * The descriptor of the single message type in this file. It is assigned once in the static
     * block below and then read by UserDetail.getDescriptor and by Builder.getDescriptorForType.
     */
    private static final Descriptors.Descriptor
            internal_static_UserDetail_descriptor;
    /**
     * Maps each field to its reflective getter and setter for GeneratedMessage's generic field
     * access. The table is built in the static block, but it is bound to the concrete classes
     * lazily, through ensureFieldAccessorsInitialized.
     */
    private static final
    GeneratedMessage.FieldAccessorTable
            internal_static_UserDetail_fieldAccessorTable;

    /**
     * Returns the FileDescriptor built in the static block below. Any outside caller that reaches
     * this method has already triggered class initialization, so that block has finished and the
     * value is set.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Assigned exactly once, in the static block that follows, before the per-message descriptor
     * and the accessor table are derived from it.
     */
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        // Holds the serialized file descriptor as escaped string literals. Its field layout has to
        // stay in step with the field numbers, tags and camel-case names used elsewhere in this
        // class, because parsing, writing and reflection each rely on their own copy of that
        // layout.
        String[] descriptorData = {
                "\n\020UserDetail.proto\"\337\002\n\nUserDetail\022\r\n\005to" +
                        "ken\030\001 \001(\t\022\024\n\014login_status\030\002 \001(\010\022\014\n\004spi" +
                        "d\030\003 \001(\t\022\n\n\002id\030\004 \001(\t\022\021\n\tdevice_id\030\005 \001(\t\022" +
                        "\r\n\005email\030\006 \001(\t\022\020\n\010password\030\007 \001(\t\022\020\n\010refe" +
                        "rrer\030\010 \001(\t\022\020\n\010location\030\t \001(\t\022\020\n\010app_logo" +
                        "\030\n \001(\t\022\020\n\010app_name\030\013 \001(\t\022\020\n\010app_icon\030\014 \001" +
                        "(\t\022\025\n\rprimary_color\030\r \001(\t\022\024\n\faccess_toke" +
                        "n\030\016 \001(\t\022\025\n\rserial_number\030\017 \001(\t\022\016\n\006org_id" +
                        "\030\020 \001(\t\022\025\n\rsubscriber_id\030\021 \001(\t\022\031\n\021is_bradavo" +
                        "_device\030\022 \001(\010B\032\n\026com.bradavo.auth.protoP\000b" +
                        "\006proto3"
        };
        // Rebuilds the FileDescriptor from the serialized data. The empty dependency array means
        // the file imports no other descriptor files.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        });
        // Index 0 is the file's only message type. This must be assigned before the accessor table
        // is created and before any getDescriptor call hands it out.
        internal_static_UserDetail_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The camel-case names follow field-number order, 1 through 18. Reflection pairs each name
        // with a descriptor field by position and then finds methods such as getToken and setToken
        // by that name, so adding, renaming or reordering a field also means updating this list.
        internal_static_UserDetail_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_UserDetail_descriptor,
                new String[] { "Token", "LoginStatus", "Spid", "Id", "DeviceId", "Email", "Password", "Referrer", "Location", "AppLogo", "AppName", "AppIcon", "PrimaryColor", "AccessToken", "SerialNumber", "OrgId", "SubscriberId", "IsBradavoDevice", });
        // Resolves the feature settings of every descriptor in the file once the tables exist, so
        // later lookups see one fixed, resolved set.
        descriptor.resolveAllFeaturesImmutable();
    }

    /**
     * A read-only view implemented by both UserDetail and its Builder, so code that only reads
     * fields can accept either one. Each string field has two getters, one returning the decoded
     * String and one the UTF-8 bytes as a ByteString. Each boolean field has a single getter.
     */
    public interface UserDetailOrBuilder extends
            // @@protoc_insertion_point(interface_extends:UserDetail)
            MessageOrBuilder {

        /**
         * <code>string token = 1;</code>
         * @return The token.
         */
        String getToken();
        /**
         * <code>string token = 1;</code>
         * @return The bytes for token.
         */
        ByteString
        getTokenBytes();

        /**
         * <code>bool login_status = 2;</code>
         * @return The loginStatus.
         */
        boolean getLoginStatus();

        /**
         * <code>string spid = 3;</code>
         * @return The spid.
         */
        String getSpid();
        /**
         * <code>string spid = 3;</code>
         * @return The bytes for spid.
         */
        ByteString
        getSpidBytes();

        /**
         * <code>string id = 4;</code>
         * @return The id.
         */
        String getId();
        /**
         * <code>string id = 4;</code>
         * @return The bytes for id.
         */
        ByteString
        getIdBytes();

        /**
         * <code>string device_id = 5;</code>
         * @return The deviceId.
         */
        String getDeviceId();
        /**
         * <code>string device_id = 5;</code>
         * @return The bytes for deviceId.
         */
        ByteString
        getDeviceIdBytes();

        /**
         * <code>string email = 6;</code>
         * @return The email.
         */
        String getEmail();
        /**
         * <code>string email = 6;</code>
         * @return The bytes for email.
         */
        ByteString
        getEmailBytes();

        /**
         * <code>string password = 7;</code>
         * @return The password.
         */
        String getPassword();
        /**
         * <code>string password = 7;</code>
         * @return The bytes for password.
         */
        ByteString
        getPasswordBytes();

        /**
         * <code>string referrer = 8;</code>
         * @return The referrer.
         */
        String getReferrer();
        /**
         * <code>string referrer = 8;</code>
         * @return The bytes for referrer.
         */
        ByteString
        getReferrerBytes();

        /**
         * <code>string location = 9;</code>
         * @return The location.
         */
        String getLocation();
        /**
         * <code>string location = 9;</code>
         * @return The bytes for location.
         */
        ByteString
        getLocationBytes();

        /**
         * <code>string app_logo = 10;</code>
         * @return The appLogo.
         */
        String getAppLogo();
        /**
         * <code>string app_logo = 10;</code>
         * @return The bytes for appLogo.
         */
        ByteString
        getAppLogoBytes();

        /**
         * <code>string app_name = 11;</code>
         * @return The appName.
         */
        String getAppName();
        /**
         * <code>string app_name = 11;</code>
         * @return The bytes for appName.
         */
        ByteString
        getAppNameBytes();

        /**
         * <code>string app_icon = 12;</code>
         * @return The appIcon.
         */
        String getAppIcon();
        /**
         * <code>string app_icon = 12;</code>
         * @return The bytes for appIcon.
         */
        ByteString
        getAppIconBytes();

        /**
         * <code>string primary_color = 13;</code>
         * @return The primaryColor.
         */
        String getPrimaryColor();
        /**
         * <code>string primary_color = 13;</code>
         * @return The bytes for primaryColor.
         */
        ByteString
        getPrimaryColorBytes();

        /**
         * <code>string access_token = 14;</code>
         * @return The accessToken.
         */
        String getAccessToken();
        /**
         * <code>string access_token = 14;</code>
         * @return The bytes for accessToken.
         */
        ByteString
        getAccessTokenBytes();

        /**
         * <code>string serial_number = 15;</code>
         * @return The serialNumber.
         */
        String getSerialNumber();
        /**
         * <code>string serial_number = 15;</code>
         * @return The bytes for serialNumber.
         */
        ByteString
        getSerialNumberBytes();

        /**
         * <code>string org_id = 16;</code>
         * @return The orgId.
         */
        String getOrgId();
        /**
         * <code>string org_id = 16;</code>
         * @return The bytes for orgId.
         */
        ByteString
        getOrgIdBytes();

        /**
         * <code>string subscriber_id = 17;</code>
         * @return The subscriberId.
         */
        String getSubscriberId();
        /**
         * <code>string subscriber_id = 17;</code>
         * @return The bytes for subscriberId.
         */
        ByteString
        getSubscriberIdBytes();

        /**
         * <code>bool is_bradavo_device = 18;</code>
         * @return The isBradavoDevice.
         */
        boolean getIsBradavoDevice();
    }
    /**
     * Protobuf type {@code UserDetail}
     */
    public static final class UserDetail extends
            GeneratedMessage implements
            // @@protoc_insertion_point(message_implements:UserDetail)
            UserDetailOrBuilder {
        /**
         * Fixed serial version for the Java serialization that UserDetail inherits through
         * GeneratedMessage.
         */
        private static final long serialVersionUID = 0L;
        static {
            // Repeats the runtime check for this nested class. It can be initialized on its own,
            // for example when getDefaultInstance is the first thing touched, and this check then
            // runs before DEFAULT_INSTANCE is created.
            RuntimeVersion.validateProtobufGencodeVersion(
                    RuntimeVersion.RuntimeDomain.PUBLIC,
                    /* major= */ 4,
                    /* minor= */ 27,
                    /* patch= */ 3,
                    /* suffix= */ "",
                    UserDetail.class.getName());
        }
        // Use UserDetail.newBuilder() to construct.
        private UserDetail(GeneratedMessage.Builder<?> builder) {
            // Used only by Builder.buildPartial. The field initializers leave every string empty
            // and both flags false, and buildPartial0 then overwrites just the fields whose
            // builder bit is set.
            super(builder);
        }
        /**
         * Used only to create DEFAULT_INSTANCE. Setting every string to empty here means getters,
         * writeTo and equals on the default instance never meet a null field.
         */
        private UserDetail() {
            token_ = "";
            spid_ = "";
            id_ = "";
            deviceId_ = "";
            email_ = "";
            password_ = "";
            referrer_ = "";
            location_ = "";
            appLogo_ = "";
            appName_ = "";
            appIcon_ = "";
            primaryColor_ = "";
            accessToken_ = "";
            serialNumber_ = "";
            orgId_ = "";
            subscriberId_ = "";
        }

        /**
         * Static access to the message descriptor. Reading the outer class's field forces that
         * class to initialize and build its descriptor first, if it has not already done so.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return UserDetailOuterClass.internal_static_UserDetail_descriptor;
        }

        /**
         * Backs GeneratedMessage's reflective calls such as getField and setField. The first call
         * binds the shared table to UserDetail and Builder; later calls find it already bound and
         * return it directly.
         */
        @Override
        protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return UserDetailOuterClass.internal_static_UserDetail_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UserDetail.class, Builder.class);
        }

        /**
         * Field 1 goes on the wire with tag 10 (1<<3|2, length-delimited), which fits in one
         * varint byte. The constant is also mixed into hashCode.
         */
        public static final int TOKEN_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString. Parsing stores a String, while setTokenBytes on a
         * builder stores a ByteString that buildPartial0 passes along unchanged. The field is
         * volatile, so a converted value cached by a getter on one thread is visible to others.
         */
        @SuppressWarnings("serial")
        private volatile Object token_ = "";
        /**
         * <code>string token = 1;</code>
         * @return The token.
         */
        @Override
        public String getToken() {
            // Reads the field once into a local, so the type test and the cast act on the same
            // object even if another thread stores the converted form in between.
            Object ref = token_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                // Decodes the bytes and stores the String back, so later calls take the first
                // branch without decoding again.
                String s = bs.toStringUtf8();
                token_ = s;
                return s;
            }
        }
        /**
         * <code>string token = 1;</code>
         * @return The bytes for token.
         */
        @Override
        public ByteString
        getTokenBytes() {
            // Encodes the String to UTF-8 and stores the ByteString in its place. The field holds
            // only one form at a time, so alternating between getToken and getTokenBytes converts
            // once on each switch.
            Object ref = token_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                token_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 2 is a varint on tag 16. computeBoolSize(2, true) is 2 bytes: one for the tag and
         * one for the value.
         */
        public static final int LOGIN_STATUS_FIELD_NUMBER = 2;
        /**
         * False is the default, so a false value is never written and cannot be told apart from an
         * absent field.
         */
        private boolean loginStatus_ = false;
        /**
         * <code>bool login_status = 2;</code>
         * @return The loginStatus.
         */
        @Override
        public boolean getLoginStatus() {
            // No caching is needed here, because the primitive is returned as stored.
            return loginStatus_;
        }

        /**
         * Field 3 uses tag 26 (3<<3|2). As with every string field in this message, an empty value
         * counts as unset: writeTo skips it, and Builder.mergeFrom does not copy it.
         */
        public static final int SPID_FIELD_NUMBER = 3;
        /**
         * Uses the same String-or-ByteString cache as token_, and getSpid and getSpidBytes convert
         * it the same way.
         */
        @SuppressWarnings("serial")
        private volatile Object spid_ = "";
        /**
         * <code>string spid = 3;</code>
         * @return The spid.
         */
        @Override
        public String getSpid() {
            // A value that came from parsing is already a String and returns at once. A value that
            // came from setSpidBytes is decoded here once and then cached.
            Object ref = spid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                spid_ = s;
                return s;
            }
        }
        /**
         * <code>string spid = 3;</code>
         * @return The bytes for spid.
         */
        @Override
        public ByteString
        getSpidBytes() {
            Object ref = spid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                spid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 4 uses tag 34 and builder bit 0x00000008. A three-byte ASCII value costs 1 tag
         * byte + 1 length byte + 3 data bytes = 5 bytes on the wire.
         */
        public static final int ID_FIELD_NUMBER = 4;
        /**
         * String-or-ByteString cache, converted lazily by the two getters below.
         */
        @SuppressWarnings("serial")
        private volatile Object id_ = "";
        /**
         * <code>string id = 4;</code>
         * @return The id.
         */
        @Override
        public String getId() {
            Object ref = id_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                id_ = s;
                return s;
            }
        }
        /**
         * <code>string id = 4;</code>
         * @return The bytes for id.
         */
        @Override
        public ByteString
        getIdBytes() {
            Object ref = id_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                id_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 5 uses tag 42. A 200-byte value needs a two-byte length varint because 200 is
         * above 127, so computeStringSize gives 1 + 2 + 200 = 203.
         */
        public static final int DEVICE_ID_FIELD_NUMBER = 5;
        /**
         * Same lazy two-form storage as the other string fields.
         */
        @SuppressWarnings("serial")
        private volatile Object deviceId_ = "";
        /**
         * <code>string device_id = 5;</code>
         * @return The deviceId.
         */
        @Override
        public String getDeviceId() {
            Object ref = deviceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                deviceId_ = s;
                return s;
            }
        }
        /**
         * <code>string device_id = 5;</code>
         * @return The bytes for deviceId.
         */
        @Override
        public ByteString
        getDeviceIdBytes() {
            Object ref = deviceId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                deviceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int EMAIL_FIELD_NUMBER = 6;
        /**
         * Stored as a String or a ByteString, whichever form was last set or requested.
         */
        @SuppressWarnings("serial")
        private volatile Object email_ = "";
        /**
         * <code>string email = 6;</code>
         * @return The email.
         */
        @Override
        public String getEmail() {
            Object ref = email_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                email_ = s;
                return s;
            }
        }
        /**
         * <code>string email = 6;</code>
         * @return The bytes for email.
         */
        @Override
        public ByteString
        getEmailBytes() {
            Object ref = email_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                email_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 7 uses tag 58 (7<<3|2) and builder bit 0x00000040.
         */
        public static final int PASSWORD_FIELD_NUMBER = 7;
        /**
         * Same two-form cache as the other string fields. equals and hashCode read it through
         * getPassword, so the stored form does not affect either result.
         */
        @SuppressWarnings("serial")
        private volatile Object password_ = "";
        /**
         * <code>string password = 7;</code>
         * @return The password.
         */
        @Override
        public String getPassword() {
            Object ref = password_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                password_ = s;
                return s;
            }
        }
        /**
         * <code>string password = 7;</code>
         * @return The bytes for password.
         */
        @Override
        public ByteString
        getPasswordBytes() {
            Object ref = password_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                password_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 8 uses tag 66 (8<<3|2) and builder bit 0x00000080.
         */
        public static final int REFERRER_FIELD_NUMBER = 8;
        /**
         * Two-form storage, converted lazily in getReferrer and getReferrerBytes.
         */
        @SuppressWarnings("serial")
        private volatile Object referrer_ = "";
        /**
         * <code>string referrer = 8;</code>
         * @return The referrer.
         */
        @Override
        public String getReferrer() {
            Object ref = referrer_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                referrer_ = s;
                return s;
            }
        }
        /**
         * <code>string referrer = 8;</code>
         * @return The bytes for referrer.
         */
        @Override
        public ByteString
        getReferrerBytes() {
            Object ref = referrer_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                referrer_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 9 uses tag 74. Sizes count UTF-8 bytes, not chars: the one-character value "é"
         * encodes to two bytes, so computeStringSize(9, it) is 1 + 1 + 2 = 4.
         */
        public static final int LOCATION_FIELD_NUMBER = 9;
        /**
         * Holds a String or a ByteString. Either form is written with the same bytes, because
         * writeString encodes a String to UTF-8 and writes a ByteString as it is.
         */
        @SuppressWarnings("serial")
        private volatile Object location_ = "";
        /**
         * <code>string location = 9;</code>
         * @return The location.
         */
        @Override
        public String getLocation() {
            Object ref = location_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                location_ = s;
                return s;
            }
        }
        /**
         * <code>string location = 9;</code>
         * @return The bytes for location.
         */
        @Override
        public ByteString
        getLocationBytes() {
            Object ref = location_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                location_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 10 uses tag 82 and builder bit 0x00000200.
         */
        public static final int APP_LOGO_FIELD_NUMBER = 10;
        @SuppressWarnings("serial")
        private volatile Object appLogo_ = "";
        /**
         * <code>string app_logo = 10;</code>
         * @return The appLogo.
         */
        @Override
        public String getAppLogo() {
            Object ref = appLogo_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                appLogo_ = s;
                return s;
            }
        }
        /**
         * <code>string app_logo = 10;</code>
         * @return The bytes for appLogo.
         */
        @Override
        public ByteString
        getAppLogoBytes() {
            Object ref = appLogo_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                appLogo_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 11 uses tag 90 and builder bit 0x00000400.
         */
        public static final int APP_NAME_FIELD_NUMBER = 11;
        @SuppressWarnings("serial")
        private volatile Object appName_ = "";
        /**
         * <code>string app_name = 11;</code>
         * @return The appName.
         */
        @Override
        public String getAppName() {
            Object ref = appName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                appName_ = s;
                return s;
            }
        }
        /**
         * <code>string app_name = 11;</code>
         * @return The bytes for appName.
         */
        @Override
        public ByteString
        getAppNameBytes() {
            Object ref = appName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                appName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 12 uses tag 98 and builder bit 0x00000800.
         */
        public static final int APP_ICON_FIELD_NUMBER = 12;
        @SuppressWarnings("serial")
        private volatile Object appIcon_ = "";
        /**
         * <code>string app_icon = 12;</code>
         * @return The appIcon.
         */
        @Override
        public String getAppIcon() {
            Object ref = appIcon_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                appIcon_ = s;
                return s;
            }
        }
        /**
         * <code>string app_icon = 12;</code>
         * @return The bytes for appIcon.
         */
        @Override
        public ByteString
        getAppIconBytes() {
            Object ref = appIcon_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                appIcon_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 13 uses tag 106. A seven-character ASCII value such as "#00FF00" takes 1 tag byte,
         * 1 length byte and 7 data bytes, 9 bytes in all.
         */
        public static final int PRIMARY_COLOR_FIELD_NUMBER = 13;
        @SuppressWarnings("serial")
        private volatile Object primaryColor_ = "";
        /**
         * <code>string primary_color = 13;</code>
         * @return The primaryColor.
         */
        @Override
        public String getPrimaryColor() {
            Object ref = primaryColor_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                primaryColor_ = s;
                return s;
            }
        }
        /**
         * <code>string primary_color = 13;</code>
         * @return The bytes for primaryColor.
         */
        @Override
        public ByteString
        getPrimaryColorBytes() {
            Object ref = primaryColor_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                primaryColor_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 14 uses tag 114 (14<<3|2) and builder bit 0x00002000.
         */
        public static final int ACCESS_TOKEN_FIELD_NUMBER = 14;
        @SuppressWarnings("serial")
        private volatile Object accessToken_ = "";
        /**
         * <code>string access_token = 14;</code>
         * @return The accessToken.
         */
        @Override
        public String getAccessToken() {
            Object ref = accessToken_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                accessToken_ = s;
                return s;
            }
        }
        /**
         * <code>string access_token = 14;</code>
         * @return The bytes for accessToken.
         */
        @Override
        public ByteString
        getAccessTokenBytes() {
            Object ref = accessToken_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                accessToken_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 15 uses tag 122 (15<<3|2). It is the highest field here whose tag still fits in a
         * single varint byte, since 122 is below 128.
         */
        public static final int SERIAL_NUMBER_FIELD_NUMBER = 15;
        @SuppressWarnings("serial")
        private volatile Object serialNumber_ = "";
        /**
         * <code>string serial_number = 15;</code>
         * @return The serialNumber.
         */
        @Override
        public String getSerialNumber() {
            Object ref = serialNumber_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                serialNumber_ = s;
                return s;
            }
        }
        /**
         * <code>string serial_number = 15;</code>
         * @return The bytes for serialNumber.
         */
        @Override
        public ByteString
        getSerialNumberBytes() {
            Object ref = serialNumber_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                serialNumber_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 16 uses tag 130, which needs two varint bytes. A three-byte value therefore costs
         * 2 + 1 + 3 = 6 bytes, where the same value in fields 1 to 15 costs 5.
         */
        public static final int ORG_ID_FIELD_NUMBER = 16;
        @SuppressWarnings("serial")
        private volatile Object orgId_ = "";
        /**
         * <code>string org_id = 16;</code>
         * @return The orgId.
         */
        @Override
        public String getOrgId() {
            Object ref = orgId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                orgId_ = s;
                return s;
            }
        }
        /**
         * <code>string org_id = 16;</code>
         * @return The bytes for orgId.
         */
        @Override
        public ByteString
        getOrgIdBytes() {
            Object ref = orgId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                orgId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 17 uses tag 138 (17<<3|2), which also needs two tag bytes. Its builder bit is
         * 0x00010000.
         */
        public static final int SUBSCRIBER_ID_FIELD_NUMBER = 17;
        @SuppressWarnings("serial")
        private volatile Object subscriberId_ = "";
        /**
         * <code>string subscriber_id = 17;</code>
         * @return The subscriberId.
         */
        @Override
        public String getSubscriberId() {
            Object ref = subscriberId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                subscriberId_ = s;
                return s;
            }
        }
        /**
         * <code>string subscriber_id = 17;</code>
         * @return The bytes for subscriberId.
         */
        @Override
        public ByteString
        getSubscriberIdBytes() {
            Object ref = subscriberId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                subscriberId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 18 uses tag 144 (18<<3|0). The tag takes two varint bytes, so computeBoolSize(18,
         * true) is 3, against 2 for login_status.
         */
        public static final int IS_BRADAVO_DEVICE_FIELD_NUMBER = 18;
        /**
         * Defaults to false and, like login_status, is written only when true.
         */
        private boolean isBradavoDevice_ = false;
        /**
         * <code>bool is_bradavo_device = 18;</code>
         * @return The isBradavoDevice.
         */
        @Override
        public boolean getIsBradavoDevice() {
            return isBradavoDevice_;
        }

        /**
         * Memo for isInitialized: -1 means not yet checked, 1 means true and 0 means false. This
         * type has no required fields, so the check always settles at 1.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Nothing can fail, so the first call stores 1 and every later call returns through
            // the test above.
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field-number order, skipping each empty string and each false
         * boolean, then appends the unknown fields kept from parsing. getSerializedSize applies
         * the same skips field by field; if the two ever disagreed, the size announced before the
         * data would not match the bytes written.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // isStringEmpty accepts either stored form, so the field is not converted just to test
            // it, and writeString likewise takes a String or a ByteString.
            if (!GeneratedMessage.isStringEmpty(token_)) {
                GeneratedMessage.writeString(output, 1, token_);
            }
            // Booleans are written only when true, because false is the default a reader assumes
            // when the field is absent.
            if (loginStatus_ != false) {
                output.writeBool(2, loginStatus_);
            }
            if (!GeneratedMessage.isStringEmpty(spid_)) {
                GeneratedMessage.writeString(output, 3, spid_);
            }
            if (!GeneratedMessage.isStringEmpty(id_)) {
                GeneratedMessage.writeString(output, 4, id_);
            }
            if (!GeneratedMessage.isStringEmpty(deviceId_)) {
                GeneratedMessage.writeString(output, 5, deviceId_);
            }
            if (!GeneratedMessage.isStringEmpty(email_)) {
                GeneratedMessage.writeString(output, 6, email_);
            }
            if (!GeneratedMessage.isStringEmpty(password_)) {
                GeneratedMessage.writeString(output, 7, password_);
            }
            if (!GeneratedMessage.isStringEmpty(referrer_)) {
                GeneratedMessage.writeString(output, 8, referrer_);
            }
            if (!GeneratedMessage.isStringEmpty(location_)) {
                GeneratedMessage.writeString(output, 9, location_);
            }
            if (!GeneratedMessage.isStringEmpty(appLogo_)) {
                GeneratedMessage.writeString(output, 10, appLogo_);
            }
            if (!GeneratedMessage.isStringEmpty(appName_)) {
                GeneratedMessage.writeString(output, 11, appName_);
            }
            if (!GeneratedMessage.isStringEmpty(appIcon_)) {
                GeneratedMessage.writeString(output, 12, appIcon_);
            }
            if (!GeneratedMessage.isStringEmpty(primaryColor_)) {
                GeneratedMessage.writeString(output, 13, primaryColor_);
            }
            if (!GeneratedMessage.isStringEmpty(accessToken_)) {
                GeneratedMessage.writeString(output, 14, accessToken_);
            }
            if (!GeneratedMessage.isStringEmpty(serialNumber_)) {
                GeneratedMessage.writeString(output, 15, serialNumber_);
            }
            if (!GeneratedMessage.isStringEmpty(orgId_)) {
                GeneratedMessage.writeString(output, 16, orgId_);
            }
            if (!GeneratedMessage.isStringEmpty(subscriberId_)) {
                GeneratedMessage.writeString(output, 17, subscriberId_);
            }
            if (isBradavoDevice_ != false) {
                output.writeBool(18, isBradavoDevice_);
            }
            // Unknown fields come last, so fields from a newer schema that this class does not
            // know survive a parse-and-write round trip.
            getUnknownFields().writeTo(output);
        }

        /**
         * Caches the result in memoizedSize, where -1 marks a size not yet computed. The cache
         * stays valid because a built message's values never change; getters only swap a string
         * between its two equal forms.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            // Worked case: with token "abc", login_status true and everything else default, the
            // size is 5 + 2 = 7, plus 0 when there are no unknown fields.
            size = 0;
            if (!GeneratedMessage.isStringEmpty(token_)) {
                size += GeneratedMessage.computeStringSize(1, token_);
            }
            if (loginStatus_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(2, loginStatus_);
            }
            if (!GeneratedMessage.isStringEmpty(spid_)) {
                size += GeneratedMessage.computeStringSize(3, spid_);
            }
            if (!GeneratedMessage.isStringEmpty(id_)) {
                size += GeneratedMessage.computeStringSize(4, id_);
            }
            if (!GeneratedMessage.isStringEmpty(deviceId_)) {
                size += GeneratedMessage.computeStringSize(5, deviceId_);
            }
            if (!GeneratedMessage.isStringEmpty(email_)) {
                size += GeneratedMessage.computeStringSize(6, email_);
            }
            if (!GeneratedMessage.isStringEmpty(password_)) {
                size += GeneratedMessage.computeStringSize(7, password_);
            }
            if (!GeneratedMessage.isStringEmpty(referrer_)) {
                size += GeneratedMessage.computeStringSize(8, referrer_);
            }
            if (!GeneratedMessage.isStringEmpty(location_)) {
                size += GeneratedMessage.computeStringSize(9, location_);
            }
            if (!GeneratedMessage.isStringEmpty(appLogo_)) {
                size += GeneratedMessage.computeStringSize(10, appLogo_);
            }
            if (!GeneratedMessage.isStringEmpty(appName_)) {
                size += GeneratedMessage.computeStringSize(11, appName_);
            }
            if (!GeneratedMessage.isStringEmpty(appIcon_)) {
                size += GeneratedMessage.computeStringSize(12, appIcon_);
            }
            if (!GeneratedMessage.isStringEmpty(primaryColor_)) {
                size += GeneratedMessage.computeStringSize(13, primaryColor_);
            }
            if (!GeneratedMessage.isStringEmpty(accessToken_)) {
                size += GeneratedMessage.computeStringSize(14, accessToken_);
            }
            if (!GeneratedMessage.isStringEmpty(serialNumber_)) {
                size += GeneratedMessage.computeStringSize(15, serialNumber_);
            }
            if (!GeneratedMessage.isStringEmpty(orgId_)) {
                size += GeneratedMessage.computeStringSize(16, orgId_);
            }
            if (!GeneratedMessage.isStringEmpty(subscriberId_)) {
                size += GeneratedMessage.computeStringSize(17, subscriberId_);
            }
            if (isBradavoDevice_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(18, isBradavoDevice_);
            }
            // Unknown fields are counted as well, so the total matches what writeTo emits,
            // including the block it writes last.
            size += getUnknownFields().getSerializedSize();
            // Storing the size lets a later writeTo or length-prefixed write reuse it without
            // walking the fields again.
            memoizedSize = size;
            return size;
        }

        /**
         * Compares decoded values through the getters, so one message holding a ByteString and
         * another holding a String with the same text still compare equal. Objects that are not
         * UserDetail are passed to the base-class comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof UserDetail)) {
                return super.equals(obj);
            }
            UserDetail other = (UserDetail) obj;

            if (!getToken()
                    .equals(other.getToken())) return false;
            // The boolean fields are compared by value with != instead of equals.
            if (getLoginStatus()
                    != other.getLoginStatus()) return false;
            if (!getSpid()
                    .equals(other.getSpid())) return false;
            if (!getId()
                    .equals(other.getId())) return false;
            if (!getDeviceId()
                    .equals(other.getDeviceId())) return false;
            if (!getEmail()
                    .equals(other.getEmail())) return false;
            if (!getPassword()
                    .equals(other.getPassword())) return false;
            if (!getReferrer()
                    .equals(other.getReferrer())) return false;
            if (!getLocation()
                    .equals(other.getLocation())) return false;
            if (!getAppLogo()
                    .equals(other.getAppLogo())) return false;
            if (!getAppName()
                    .equals(other.getAppName())) return false;
            if (!getAppIcon()
                    .equals(other.getAppIcon())) return false;
            if (!getPrimaryColor()
                    .equals(other.getPrimaryColor())) return false;
            if (!getAccessToken()
                    .equals(other.getAccessToken())) return false;
            if (!getSerialNumber()
                    .equals(other.getSerialNumber())) return false;
            if (!getOrgId()
                    .equals(other.getOrgId())) return false;
            if (!getSubscriberId()
                    .equals(other.getSubscriberId())) return false;
            if (getIsBradavoDevice()
                    != other.getIsBradavoDevice()) return false;
            // Unknown fields must also match, so two messages with equal known fields but
            // different extra bytes from parsing are not equal.
            if (!getUnknownFields().equals(other.getUnknownFields())) return false;
            return true;
        }

        /**
         * Caches the hash in memoizedHashCode, where 0 means not computed. A hash that happened to
         * come out as exactly 0 would simply be recomputed on each call. The hash reads values
         * through the getters, so equal messages hash alike whatever form their strings are stored
         * in.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts at 41, and the descriptor's hash is then mixed in with 19, so the first step
            // gives 19 * 41 = 779 plus that hash. Each field then adds 37 times the running value
            // plus its field number, followed by 53 times that plus the value's hash.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // Mixing in the field number as well as the value makes a value that moves from one
            // field to another change the hash.
            hash = (37 * hash) + TOKEN_FIELD_NUMBER;
            hash = (53 * hash) + getToken().hashCode();
            hash = (37 * hash) + LOGIN_STATUS_FIELD_NUMBER;
            // Internal.hashBoolean gives 1231 for true and 1237 for false, the same values as
            // Boolean.hashCode.
            hash = (53 * hash) + Internal.hashBoolean(
                    getLoginStatus());
            hash = (37 * hash) + SPID_FIELD_NUMBER;
            hash = (53 * hash) + getSpid().hashCode();
            hash = (37 * hash) + ID_FIELD_NUMBER;
            hash = (53 * hash) + getId().hashCode();
            hash = (37 * hash) + DEVICE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getDeviceId().hashCode();
            hash = (37 * hash) + EMAIL_FIELD_NUMBER;
            hash = (53 * hash) + getEmail().hashCode();
            hash = (37 * hash) + PASSWORD_FIELD_NUMBER;
            hash = (53 * hash) + getPassword().hashCode();
            hash = (37 * hash) + REFERRER_FIELD_NUMBER;
            hash = (53 * hash) + getReferrer().hashCode();
            hash = (37 * hash) + LOCATION_FIELD_NUMBER;
            hash = (53 * hash) + getLocation().hashCode();
            hash = (37 * hash) + APP_LOGO_FIELD_NUMBER;
            hash = (53 * hash) + getAppLogo().hashCode();
            hash = (37 * hash) + APP_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getAppName().hashCode();
            hash = (37 * hash) + APP_ICON_FIELD_NUMBER;
            hash = (53 * hash) + getAppIcon().hashCode();
            hash = (37 * hash) + PRIMARY_COLOR_FIELD_NUMBER;
            hash = (53 * hash) + getPrimaryColor().hashCode();
            hash = (37 * hash) + ACCESS_TOKEN_FIELD_NUMBER;
            hash = (53 * hash) + getAccessToken().hashCode();
            hash = (37 * hash) + SERIAL_NUMBER_FIELD_NUMBER;
            hash = (53 * hash) + getSerialNumber().hashCode();
            hash = (37 * hash) + ORG_ID_FIELD_NUMBER;
            hash = (53 * hash) + getOrgId().hashCode();
            hash = (37 * hash) + SUBSCRIBER_ID_FIELD_NUMBER;
            hash = (53 * hash) + getSubscriberId().hashCode();
            hash = (37 * hash) + IS_BRADAVO_DEVICE_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsBradavoDevice());
            // The unknown fields are mixed in last with 29, which matches equals also comparing
            // them.
            hash = (29 * hash) + getUnknownFields().hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The buffer, ByteString and byte-array overloads all delegate to PARSER. Malformed input,
         * such as a truncated field or a string that is not valid UTF-8, raises
         * InvalidProtocolBufferException.
         */
        public static UserDetail parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        /**
         * The extension registry is passed through, but this file declares no extensions, so it
         * does not change the result.
         */
        public static UserDetail parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static UserDetail parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static UserDetail parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static UserDetail parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static UserDetail parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * The stream overloads go through parseWithIOException, so a failure of the stream itself
         * reaches the caller as its original IOException rather than a parse error.
         */
        public static UserDetail parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }
        public static UserDetail parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message bytes, which lets several messages
         * share one stream. This matches the output of writeDelimitedTo on a message.
         */
        public static UserDetail parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }
        public static UserDetail parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads from the stream's current position until the input ends or an end-group tag is
         * reached.
         */
        public static UserDetail parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }
        public static UserDetail parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Returns a fresh, empty builder. Reflection and the generic Message API use this method.
         */
        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Calls toBuilder on DEFAULT_INSTANCE, which takes the branch that creates a new Builder
         * without any merge.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts from an empty builder and merges the prototype in, so only its non-empty strings,
         * true booleans and unknown fields are copied.
         */
        public static Builder newBuilder(UserDetail prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * The default instance has nothing to copy, so it skips mergeFrom. Any other instance is
         * copied into a new Builder through the same rule that skips default values.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder tied to a parent builder, so changes made to it are reported to that
         * parent through onChanged.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code UserDetail}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:UserDetail)
                UserDetailOrBuilder {
            /**
             * Same descriptor as UserDetail.getDescriptor, read from the outer class.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return UserDetailOuterClass.internal_static_UserDetail_descriptor;
            }

            /**
             * Shares the outer accessor table with the message class, so reflective get and set
             * calls on a builder use the same field mapping.
             */
            @Override
            protected GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return UserDetailOuterClass.internal_static_UserDetail_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                UserDetail.class, Builder.class);
            }

            // Construct using UserDetailOuterClass.UserDetail.newBuilder()
            private Builder() {

            }

            /**
             * The parent receives change notifications from onChanged. The no-argument constructor
             * above leaves the builder without a parent.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);

            }
            /**
             * Clearing bitField0_ alone would already make buildPartial0 copy nothing, so a later
             * build would yield defaults. The field resets also make the builder's own getters
             * report empty and false again.
             */
            @Override
            public Builder clear() {
                super.clear();
                bitField0_ = 0;
                token_ = "";
                loginStatus_ = false;
                spid_ = "";
                id_ = "";
                deviceId_ = "";
                email_ = "";
                password_ = "";
                referrer_ = "";
                location_ = "";
                appLogo_ = "";
                appName_ = "";
                appIcon_ = "";
                primaryColor_ = "";
                accessToken_ = "";
                serialNumber_ = "";
                orgId_ = "";
                subscriberId_ = "";
                isBradavoDevice_ = false;
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return UserDetailOuterClass.internal_static_UserDetail_descriptor;
            }

            /**
             * Returns the shared default instance, which is also what the clear methods copy their
             * empty values from.
             */
            @Override
            public UserDetail getDefaultInstanceForType() {
                return UserDetail.getDefaultInstance();
            }

            /**
             * isInitialized always returns true for this type, so this check never throws and
             * build gives the same result as buildPartial.
             */
            @Override
            public UserDetail build() {
                UserDetail result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * When no bit is set, buildPartial0 is skipped and the result keeps every default. The
             * result shares its String and ByteString objects with the builder; both types are
             * immutable, so later changes to the builder do not reach it. onBuilt then updates the
             * builder-parent bookkeeping.
             */
            @Override
            public UserDetail buildPartial() {
                UserDetail result = new UserDetail(this);
                if (bitField0_ != 0) { buildPartial0(result); }
                onBuilt();
                return result;
            }

            private void buildPartial0(UserDetail result) {
                // Only fields whose bit is set are copied. Bit n-1 stands for the nth field in
                // declaration order, so 0x00000001 is token and 0x00020000 (bit 17) is
                // is_bradavo_device. Unset fields keep the defaults from the private constructor.
                int from_bitField0_ = bitField0_;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    result.token_ = token_;
                }
                // A boolean with its bit set is copied even when it is false, which leaves the
                // same value as the default, so the bit changes nothing for false.
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    result.loginStatus_ = loginStatus_;
                }
                if (((from_bitField0_ & 0x00000004) != 0)) {
                    result.spid_ = spid_;
                }
                if (((from_bitField0_ & 0x00000008) != 0)) {
                    result.id_ = id_;
                }
                if (((from_bitField0_ & 0x00000010) != 0)) {
                    result.deviceId_ = deviceId_;
                }
                if (((from_bitField0_ & 0x00000020) != 0)) {
                    result.email_ = email_;
                }
                if (((from_bitField0_ & 0x00000040) != 0)) {
                    result.password_ = password_;
                }
                if (((from_bitField0_ & 0x00000080) != 0)) {
                    result.referrer_ = referrer_;
                }
                if (((from_bitField0_ & 0x00000100) != 0)) {
                    result.location_ = location_;
                }
                if (((from_bitField0_ & 0x00000200) != 0)) {
                    result.appLogo_ = appLogo_;
                }
                if (((from_bitField0_ & 0x00000400) != 0)) {
                    result.appName_ = appName_;
                }
                if (((from_bitField0_ & 0x00000800) != 0)) {
                    result.appIcon_ = appIcon_;
                }
                if (((from_bitField0_ & 0x00001000) != 0)) {
                    result.primaryColor_ = primaryColor_;
                }
                if (((from_bitField0_ & 0x00002000) != 0)) {
                    result.accessToken_ = accessToken_;
                }
                if (((from_bitField0_ & 0x00004000) != 0)) {
                    result.serialNumber_ = serialNumber_;
                }
                if (((from_bitField0_ & 0x00008000) != 0)) {
                    result.orgId_ = orgId_;
                }
                if (((from_bitField0_ & 0x00010000) != 0)) {
                    result.subscriberId_ = subscriberId_;
                }
                if (((from_bitField0_ & 0x00020000) != 0)) {
                    result.isBradavoDevice_ = isBradavoDevice_;
                }
            }

            /**
             * A UserDetail takes the typed path below. Any other Message goes to the base-class
             * merge, which works field by field through descriptors and reflection.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof UserDetail) {
                    return mergeFrom((UserDetail)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies a field only when other holds a non-default value, so a merge can set values
             * but never reset one to empty or false. For example, if this builder has token "a"
             * and other has token "", token stays "a". Each copied field gets its bit set, so
             * buildPartial0 includes it.
             */
            public Builder mergeFrom(UserDetail other) {
                // Merging the shared default instance would change nothing, so the method returns
                // at once without calling onChanged.
                if (other == UserDetail.getDefaultInstance()) return this;
                if (!other.getToken().isEmpty()) {
                    // Copies the stored object as it is, without converting it. The getter call
                    // above may already have decoded it into a String inside other.
                    token_ = other.token_;
                    bitField0_ |= 0x00000001;
                    onChanged();
                }
                // Booleans go through the setter, which sets the bit and calls onChanged in one
                // step.
                if (other.getLoginStatus() != false) {
                    setLoginStatus(other.getLoginStatus());
                }
                if (!other.getSpid().isEmpty()) {
                    spid_ = other.spid_;
                    bitField0_ |= 0x00000004;
                    onChanged();
                }
                if (!other.getId().isEmpty()) {
                    id_ = other.id_;
                    bitField0_ |= 0x00000008;
                    onChanged();
                }
                if (!other.getDeviceId().isEmpty()) {
                    deviceId_ = other.deviceId_;
                    bitField0_ |= 0x00000010;
                    onChanged();
                }
                if (!other.getEmail().isEmpty()) {
                    email_ = other.email_;
                    bitField0_ |= 0x00000020;
                    onChanged();
                }
                if (!other.getPassword().isEmpty()) {
                    password_ = other.password_;
                    bitField0_ |= 0x00000040;
                    onChanged();
                }
                if (!other.getReferrer().isEmpty()) {
                    referrer_ = other.referrer_;
                    bitField0_ |= 0x00000080;
                    onChanged();
                }
                if (!other.getLocation().isEmpty()) {
                    location_ = other.location_;
                    bitField0_ |= 0x00000100;
                    onChanged();
                }
                if (!other.getAppLogo().isEmpty()) {
                    appLogo_ = other.appLogo_;
                    bitField0_ |= 0x00000200;
                    onChanged();
                }
                if (!other.getAppName().isEmpty()) {
                    appName_ = other.appName_;
                    bitField0_ |= 0x00000400;
                    onChanged();
                }
                if (!other.getAppIcon().isEmpty()) {
                    appIcon_ = other.appIcon_;
                    bitField0_ |= 0x00000800;
                    onChanged();
                }
                if (!other.getPrimaryColor().isEmpty()) {
                    primaryColor_ = other.primaryColor_;
                    bitField0_ |= 0x00001000;
                    onChanged();
                }
                if (!other.getAccessToken().isEmpty()) {
                    accessToken_ = other.accessToken_;
                    bitField0_ |= 0x00002000;
                    onChanged();
                }
                if (!other.getSerialNumber().isEmpty()) {
                    serialNumber_ = other.serialNumber_;
                    bitField0_ |= 0x00004000;
                    onChanged();
                }
                if (!other.getOrgId().isEmpty()) {
                    orgId_ = other.orgId_;
                    bitField0_ |= 0x00008000;
                    onChanged();
                }
                if (!other.getSubscriberId().isEmpty()) {
                    subscriberId_ = other.subscriberId_;
                    bitField0_ |= 0x00010000;
                    onChanged();
                }
                if (other.getIsBradavoDevice() != false) {
                    setIsBradavoDevice(other.getIsBradavoDevice());
                }
                // Unknown fields are merged too, so fields this class does not know are carried
                // over from other.
                this.mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            /**
             * No field is required, so a builder is always ready to build.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Reads tags until the input ends or an end-group tag arrives, overwriting each field
             * it meets. A field that appears twice keeps its last value. If an exception
             * interrupts the read, the fields already read stay in the builder.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Checked up front because the default branch passes the registry on to
                // parseUnknownField.
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                try {
                    boolean done = false;
                    while (!done) {
                        // Each tag is (field number << 3) | wire type. For example, 10 = 1<<3|2
                        // (token, length-delimited), 16 = 2<<3|0 (login_status, varint), 130 =
                        // 16<<3|2 (org_id) and 144 = 18<<3|0 (is_bradavo_device). A tag of 0 means
                        // the input has ended.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // readStringRequireUtf8 rejects invalid UTF-8 with
                                // InvalidProtocolBufferException, so every string in a parsed
                                // message is valid text and is stored as a String.
                                token_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000001;
                                break;
                            } // case 10
                            case 16: {
                                // readBool treats any nonzero varint as true, so an encoded 2
                                // reads back as true as well.
                                loginStatus_ = input.readBool();
                                bitField0_ |= 0x00000002;
                                break;
                            } // case 16
                            case 26: {
                                spid_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000004;
                                break;
                            } // case 26
                            case 34: {
                                id_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000008;
                                break;
                            } // case 34
                            case 42: {
                                deviceId_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000010;
                                break;
                            } // case 42
                            case 50: {
                                email_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000020;
                                break;
                            } // case 50
                            case 58: {
                                password_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000040;
                                break;
                            } // case 58
                            case 66: {
                                referrer_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000080;
                                break;
                            } // case 66
                            case 74: {
                                location_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000100;
                                break;
                            } // case 74
                            case 82: {
                                appLogo_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000200;
                                break;
                            } // case 82
                            case 90: {
                                appName_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000400;
                                break;
                            } // case 90
                            case 98: {
                                appIcon_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000800;
                                break;
                            } // case 98
                            case 106: {
                                primaryColor_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00001000;
                                break;
                            } // case 106
                            case 114: {
                                accessToken_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00002000;
                                break;
                            } // case 114
                            case 122: {
                                serialNumber_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00004000;
                                break;
                            } // case 122
                            case 130: {
                                orgId_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00008000;
                                break;
                            } // case 130
                            case 138: {
                                // Tag 138 is 17<<3|2, the length-delimited subscriber_id field,
                                // and it sets bit 0x00010000.
                                subscriberId_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00010000;
                                break;
                            } // case 138
                            case 144: {
                                isBradavoDevice_ = input.readBool();
                                bitField0_ |= 0x00020000;
                                break;
                            } // case 144
                            // Any tag not listed here is kept as an unknown field, including a
                            // known field number sent with an unexpected wire type, such as tag 13
                            // (1<<3|5) for field 1. parseUnknownField returns false only for an
                            // end-group tag, which ends this message.
                            default: {
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true; // was an endgroup tag
                                }
                                break;
                            } // default:
                        } // switch (tag)
                    } // while (!done)
                } catch (InvalidProtocolBufferException e) {
                    // Unwraps a stream IOException that was carried inside the parse exception, so
                    // the caller sees the original I/O failure.
                    throw e.unwrapIOException();
                } finally {
                    // Runs even when parsing fails partway, because fields may already have
                    // changed and a parent builder must still be told.
                    onChanged();
                } // finally
                return this;
            }
            /**
             * One bit per field: bit 0 for token up to bit 17 for is_bradavo_device. A bit records
             * that a setter, merge or parse touched the field, not that the value differs from the
             * default; setToken("") sets bit 0 anyway.
             */
            private int bitField0_;

            /**
             * Holds a String or a ByteString, as in the message, and starts as the empty default.
             */
            private Object token_ = "";
            /**
             * <code>string token = 1;</code>
             * @return The token.
             */
            public String getToken() {
                // The test is the reverse of the one in the message getter but gives the same
                // result: a ByteString is decoded once and replaced by the String.
                Object ref = token_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    token_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string token = 1;</code>
             * @return The bytes for token.
             */
            public ByteString
            getTokenBytes() {
                // After this call the builder holds bytes, and buildPartial0 passes that
                // ByteString into the message as it is.
                Object ref = token_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    token_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string token = 1;</code>
             * @param value The token to set.
             * @return This builder for chaining.
             */
            public Builder setToken(
                    String value) {
                // Null is rejected because every reader of the field dereferences it, including
                // writeTo, equals and the getters.
                if (value == null) { throw new NullPointerException(); }
                token_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }
            /**
             * <code>string token = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearToken() {
                // Restores the default instance's empty string and drops bit 0, so buildPartial0
                // leaves the result's own empty default in place.
                token_ = getDefaultInstance().getToken();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }
            /**
             * <code>string token = 1;</code>
             * @param value The bytes for token to set.
             * @return This builder for chaining.
             */
            public Builder setTokenBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // checkByteStringIsUtf8 throws IllegalArgumentException for invalid UTF-8, so a
                // ByteString that later reaches getToken or the wire always holds valid text.
                checkByteStringIsUtf8(value);
                token_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            /**
             * The Java default, false, matches the field's default, so no initializer is needed.
             */
            private boolean loginStatus_ ;
            /**
             * <code>bool login_status = 2;</code>
             * @return The loginStatus.
             */
            @Override
            public boolean getLoginStatus() {
                return loginStatus_;
            }
            /**
             * <code>bool login_status = 2;</code>
             * @param value The loginStatus to set.
             * @return This builder for chaining.
             */
            public Builder setLoginStatus(boolean value) {

                // setLoginStatus(false) still sets bit 0x00000002. buildPartial0 then copies
                // false, which equals the default anyway.
                loginStatus_ = value;
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }
            /**
             * <code>bool login_status = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearLoginStatus() {
                // The bit is cleared before the value is reset. Nothing runs between the two
                // steps, so their order makes no difference.
                bitField0_ = (bitField0_ & ~0x00000002);
                loginStatus_ = false;
                onChanged();
                return this;
            }

            /**
             * Same two-form storage as token_, with bit 0x00000004.
             */
            private Object spid_ = "";
            /**
             * <code>string spid = 3;</code>
             * @return The spid.
             */
            public String getSpid() {
                Object ref = spid_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    spid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string spid = 3;</code>
             * @return The bytes for spid.
             */
            public ByteString
            getSpidBytes() {
                Object ref = spid_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    spid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string spid = 3;</code>
             * @param value The spid to set.
             * @return This builder for chaining.
             */
            public Builder setSpid(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 2 (0x00000004), the third field in declaration order, which
                // buildPartial0 checks before copying spid.
                spid_ = value;
                bitField0_ |= 0x00000004;
                onChanged();
                return this;
            }
            /**
             * <code>string spid = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearSpid() {
                // The default instance's spid is empty, so this resets the value and removes it
                // from the next build by clearing bit 2.
                spid_ = getDefaultInstance().getSpid();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
                return this;
            }
            /**
             * <code>string spid = 3;</code>
             * @param value The bytes for spid to set.
             * @return This builder for chaining.
             */
            public Builder setSpidBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // The UTF-8 check runs before the assignment, so a rejected value leaves both the
                // field and its bit unchanged.
                checkByteStringIsUtf8(value);
                spid_ = value;
                bitField0_ |= 0x00000004;
                onChanged();
                return this;
            }

            private Object id_ = "";
            /**
             * <code>string id = 4;</code>
             * @return The id.
             */
            public String getId() {
                Object ref = id_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    id_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string id = 4;</code>
             * @return The bytes for id.
             */
            public ByteString
            getIdBytes() {
                Object ref = id_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    id_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string id = 4;</code>
             * @param value The id to set.
             * @return This builder for chaining.
             */
            public Builder setId(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 3 (0x00000008), so buildPartial0 copies id into the built message.
                id_ = value;
                bitField0_ |= 0x00000008;
                onChanged();
                return this;
            }
            /**
             * <code>string id = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearId() {
                // Resets id to empty and clears bit 3.
                id_ = getDefaultInstance().getId();
                bitField0_ = (bitField0_ & ~0x00000008);
                onChanged();
                return this;
            }
            /**
             * <code>string id = 4;</code>
             * @param value The bytes for id to set.
             * @return This builder for chaining.
             */
            public Builder setIdBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // A ByteString with invalid UTF-8 is rejected here, before it can reach the stored
                // field.
                checkByteStringIsUtf8(value);
                id_ = value;
                bitField0_ |= 0x00000008;
                onChanged();
                return this;
            }

            private Object deviceId_ = "";
            /**
             * <code>string device_id = 5;</code>
             * @return The deviceId.
             */
            public String getDeviceId() {
                Object ref = deviceId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    deviceId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string device_id = 5;</code>
             * @return The bytes for deviceId.
             */
            public ByteString
            getDeviceIdBytes() {
                Object ref = deviceId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    deviceId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string device_id = 5;</code>
             * @param value The deviceId to set.
             * @return This builder for chaining.
             */
            public Builder setDeviceId(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 4 (0x00000010), so buildPartial0 copies device_id.
                deviceId_ = value;
                bitField0_ |= 0x00000010;
                onChanged();
                return this;
            }
            /**
             * <code>string device_id = 5;</code>
             * @return This builder for chaining.
             */
            public Builder clearDeviceId() {
                // Resets device_id to empty and clears bit 4.
                deviceId_ = getDefaultInstance().getDeviceId();
                bitField0_ = (bitField0_ & ~0x00000010);
                onChanged();
                return this;
            }
            /**
             * <code>string device_id = 5;</code>
             * @param value The bytes for deviceId to set.
             * @return This builder for chaining.
             */
            public Builder setDeviceIdBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                deviceId_ = value;
                bitField0_ |= 0x00000010;
                onChanged();
                return this;
            }

            private Object email_ = "";
            /**
             * <code>string email = 6;</code>
             * @return The email.
             */
            public String getEmail() {
                Object ref = email_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    email_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string email = 6;</code>
             * @return The bytes for email.
             */
            public ByteString
            getEmailBytes() {
                Object ref = email_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    email_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string email = 6;</code>
             * @param value The email to set.
             * @return This builder for chaining.
             */
            public Builder setEmail(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 5 (0x00000020), so buildPartial0 copies email.
                email_ = value;
                bitField0_ |= 0x00000020;
                onChanged();
                return this;
            }
            /**
             * <code>string email = 6;</code>
             * @return This builder for chaining.
             */
            public Builder clearEmail() {
                // Resets email to empty and clears bit 5.
                email_ = getDefaultInstance().getEmail();
                bitField0_ = (bitField0_ & ~0x00000020);
                onChanged();
                return this;
            }
            /**
             * <code>string email = 6;</code>
             * @param value The bytes for email to set.
             * @return This builder for chaining.
             */
            public Builder setEmailBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                email_ = value;
                bitField0_ |= 0x00000020;
                onChanged();
                return this;
            }

            private Object password_ = "";
            /**
             * <code>string password = 7;</code>
             * @return The password.
             */
            public String getPassword() {
                Object ref = password_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    password_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string password = 7;</code>
             * @return The bytes for password.
             */
            public ByteString
            getPasswordBytes() {
                Object ref = password_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    password_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string password = 7;</code>
             * @param value The password to set.
             * @return This builder for chaining.
             */
            public Builder setPassword(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 6 (0x00000040). Storing an empty string still sets the bit, but writeTo
                // on the built message skips the empty value.
                password_ = value;
                bitField0_ |= 0x00000040;
                onChanged();
                return this;
            }
            /**
             * <code>string password = 7;</code>
             * @return This builder for chaining.
             */
            public Builder clearPassword() {
                // Resets password to empty and clears bit 6.
                password_ = getDefaultInstance().getPassword();
                bitField0_ = (bitField0_ & ~0x00000040);
                onChanged();
                return this;
            }
            /**
             * <code>string password = 7;</code>
             * @param value The bytes for password to set.
             * @return This builder for chaining.
             */
            public Builder setPasswordBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                password_ = value;
                bitField0_ |= 0x00000040;
                onChanged();
                return this;
            }

            private Object referrer_ = "";
            /**
             * <code>string referrer = 8;</code>
             * @return The referrer.
             */
            public String getReferrer() {
                Object ref = referrer_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    referrer_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string referrer = 8;</code>
             * @return The bytes for referrer.
             */
            public ByteString
            getReferrerBytes() {
                Object ref = referrer_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    referrer_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string referrer = 8;</code>
             * @param value The referrer to set.
             * @return This builder for chaining.
             */
            public Builder setReferrer(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 7 (0x00000080), so buildPartial0 copies referrer.
                referrer_ = value;
                bitField0_ |= 0x00000080;
                onChanged();
                return this;
            }
            /**
             * <code>string referrer = 8;</code>
             * @return This builder for chaining.
             */
            public Builder clearReferrer() {
                // Resets referrer to empty and clears bit 7.
                referrer_ = getDefaultInstance().getReferrer();
                bitField0_ = (bitField0_ & ~0x00000080);
                onChanged();
                return this;
            }
            /**
             * <code>string referrer = 8;</code>
             * @param value The bytes for referrer to set.
             * @return This builder for chaining.
             */
            public Builder setReferrerBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                referrer_ = value;
                bitField0_ |= 0x00000080;
                onChanged();
                return this;
            }

            private Object location_ = "";
            /**
             * <code>string location = 9;</code>
             * @return The location.
             */
            public String getLocation() {
                Object ref = location_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    location_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string location = 9;</code>
             * @return The bytes for location.
             */
            public ByteString
            getLocationBytes() {
                Object ref = location_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    location_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string location = 9;</code>
             * @param value The location to set.
             * @return This builder for chaining.
             */
            public Builder setLocation(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 8 (0x00000100), so buildPartial0 copies location.
                location_ = value;
                bitField0_ |= 0x00000100;
                onChanged();
                return this;
            }
            /**
             * <code>string location = 9;</code>
             * @return This builder for chaining.
             */
            public Builder clearLocation() {
                // Resets location to empty and clears bit 8.
                location_ = getDefaultInstance().getLocation();
                bitField0_ = (bitField0_ & ~0x00000100);
                onChanged();
                return this;
            }
            /**
             * <code>string location = 9;</code>
             * @param value The bytes for location to set.
             * @return This builder for chaining.
             */
            public Builder setLocationBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                location_ = value;
                bitField0_ |= 0x00000100;
                onChanged();
                return this;
            }

            private Object appLogo_ = "";
            /**
             * <code>string app_logo = 10;</code>
             * @return The appLogo.
             */
            public String getAppLogo() {
                Object ref = appLogo_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appLogo_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string app_logo = 10;</code>
             * @return The bytes for appLogo.
             */
            public ByteString
            getAppLogoBytes() {
                Object ref = appLogo_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    appLogo_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string app_logo = 10;</code>
             * @param value The appLogo to set.
             * @return This builder for chaining.
             */
            public Builder setAppLogo(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 9 (0x00000200), so buildPartial0 copies app_logo.
                appLogo_ = value;
                bitField0_ |= 0x00000200;
                onChanged();
                return this;
            }
            /**
             * <code>string app_logo = 10;</code>
             * @return This builder for chaining.
             */
            public Builder clearAppLogo() {
                // Resets app_logo to empty and clears bit 9.
                appLogo_ = getDefaultInstance().getAppLogo();
                bitField0_ = (bitField0_ & ~0x00000200);
                onChanged();
                return this;
            }
            /**
             * <code>string app_logo = 10;</code>
             * @param value The bytes for appLogo to set.
             * @return This builder for chaining.
             */
            public Builder setAppLogoBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                appLogo_ = value;
                bitField0_ |= 0x00000200;
                onChanged();
                return this;
            }

            private Object appName_ = "";
            /**
             * <code>string app_name = 11;</code>
             * @return The appName.
             */
            public String getAppName() {
                Object ref = appName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string app_name = 11;</code>
             * @return The bytes for appName.
             */
            public ByteString
            getAppNameBytes() {
                Object ref = appName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    appName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string app_name = 11;</code>
             * @param value The appName to set.
             * @return This builder for chaining.
             */
            public Builder setAppName(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 10 (0x00000400), so buildPartial0 copies app_name.
                appName_ = value;
                bitField0_ |= 0x00000400;
                onChanged();
                return this;
            }
            /**
             * <code>string app_name = 11;</code>
             * @return This builder for chaining.
             */
            public Builder clearAppName() {
                // Resets app_name to empty and clears bit 10.
                appName_ = getDefaultInstance().getAppName();
                bitField0_ = (bitField0_ & ~0x00000400);
                onChanged();
                return this;
            }
            /**
             * <code>string app_name = 11;</code>
             * @param value The bytes for appName to set.
             * @return This builder for chaining.
             */
            public Builder setAppNameBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                appName_ = value;
                bitField0_ |= 0x00000400;
                onChanged();
                return this;
            }

            private Object appIcon_ = "";
            /**
             * <code>string app_icon = 12;</code>
             * @return The appIcon.
             */
            public String getAppIcon() {
                Object ref = appIcon_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appIcon_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string app_icon = 12;</code>
             * @return The bytes for appIcon.
             */
            public ByteString
            getAppIconBytes() {
                Object ref = appIcon_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    appIcon_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string app_icon = 12;</code>
             * @param value The appIcon to set.
             * @return This builder for chaining.
             */
            public Builder setAppIcon(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 11 (0x00000800), so buildPartial0 copies app_icon.
                appIcon_ = value;
                bitField0_ |= 0x00000800;
                onChanged();
                return this;
            }
            /**
             * <code>string app_icon = 12;</code>
             * @return This builder for chaining.
             */
            public Builder clearAppIcon() {
                // Resets app_icon to empty and clears bit 11.
                appIcon_ = getDefaultInstance().getAppIcon();
                bitField0_ = (bitField0_ & ~0x00000800);
                onChanged();
                return this;
            }
            /**
             * <code>string app_icon = 12;</code>
             * @param value The bytes for appIcon to set.
             * @return This builder for chaining.
             */
            public Builder setAppIconBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                appIcon_ = value;
                bitField0_ |= 0x00000800;
                onChanged();
                return this;
            }

            private Object primaryColor_ = "";
            /**
             * <code>string primary_color = 13;</code>
             * @return The primaryColor.
             */
            public String getPrimaryColor() {
                Object ref = primaryColor_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    primaryColor_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string primary_color = 13;</code>
             * @return The bytes for primaryColor.
             */
            public ByteString
            getPrimaryColorBytes() {
                Object ref = primaryColor_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    primaryColor_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string primary_color = 13;</code>
             * @param value The primaryColor to set.
             * @return This builder for chaining.
             */
            public Builder setPrimaryColor(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 12 (0x00001000), so buildPartial0 copies primary_color.
                primaryColor_ = value;
                bitField0_ |= 0x00001000;
                onChanged();
                return this;
            }
            /**
             * <code>string primary_color = 13;</code>
             * @return This builder for chaining.
             */
            public Builder clearPrimaryColor() {
                // Resets primary_color to empty and clears bit 12.
                primaryColor_ = getDefaultInstance().getPrimaryColor();
                bitField0_ = (bitField0_ & ~0x00001000);
                onChanged();
                return this;
            }
            /**
             * <code>string primary_color = 13;</code>
             * @param value The bytes for primaryColor to set.
             * @return This builder for chaining.
             */
            public Builder setPrimaryColorBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                primaryColor_ = value;
                bitField0_ |= 0x00001000;
                onChanged();
                return this;
            }

            private Object accessToken_ = "";
            /**
             * <code>string access_token = 14;</code>
             * @return The accessToken.
             */
            public String getAccessToken() {
                Object ref = accessToken_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    accessToken_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string access_token = 14;</code>
             * @return The bytes for accessToken.
             */
            public ByteString
            getAccessTokenBytes() {
                Object ref = accessToken_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    accessToken_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string access_token = 14;</code>
             * @param value The accessToken to set.
             * @return This builder for chaining.
             */
            public Builder setAccessToken(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 13 (0x00002000), so buildPartial0 copies access_token.
                accessToken_ = value;
                bitField0_ |= 0x00002000;
                onChanged();
                return this;
            }
            /**
             * <code>string access_token = 14;</code>
             * @return This builder for chaining.
             */
            public Builder clearAccessToken() {
                // Resets access_token to empty and clears bit 13.
                accessToken_ = getDefaultInstance().getAccessToken();
                bitField0_ = (bitField0_ & ~0x00002000);
                onChanged();
                return this;
            }
            /**
             * <code>string access_token = 14;</code>
             * @param value The bytes for accessToken to set.
             * @return This builder for chaining.
             */
            public Builder setAccessTokenBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                accessToken_ = value;
                bitField0_ |= 0x00002000;
                onChanged();
                return this;
            }

            private Object serialNumber_ = "";
            /**
             * <code>string serial_number = 15;</code>
             * @return The serialNumber.
             */
            public String getSerialNumber() {
                Object ref = serialNumber_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    serialNumber_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string serial_number = 15;</code>
             * @return The bytes for serialNumber.
             */
            public ByteString
            getSerialNumberBytes() {
                Object ref = serialNumber_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    serialNumber_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string serial_number = 15;</code>
             * @param value The serialNumber to set.
             * @return This builder for chaining.
             */
            public Builder setSerialNumber(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 14 (0x00004000), so buildPartial0 copies serial_number.
                serialNumber_ = value;
                bitField0_ |= 0x00004000;
                onChanged();
                return this;
            }
            /**
             * <code>string serial_number = 15;</code>
             * @return This builder for chaining.
             */
            public Builder clearSerialNumber() {
                // Resets serial_number to empty and clears bit 14.
                serialNumber_ = getDefaultInstance().getSerialNumber();
                bitField0_ = (bitField0_ & ~0x00004000);
                onChanged();
                return this;
            }
            /**
             * <code>string serial_number = 15;</code>
             * @param value The bytes for serialNumber to set.
             * @return This builder for chaining.
             */
            public Builder setSerialNumberBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                serialNumber_ = value;
                bitField0_ |= 0x00004000;
                onChanged();
                return this;
            }

            private Object orgId_ = "";
            /**
             * <code>string org_id = 16;</code>
             * @return The orgId.
             */
            public String getOrgId() {
                Object ref = orgId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    orgId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string org_id = 16;</code>
             * @return The bytes for orgId.
             */
            public ByteString
            getOrgIdBytes() {
                Object ref = orgId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    orgId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string org_id = 16;</code>
             * @param value The orgId to set.
             * @return This builder for chaining.
             */
            public Builder setOrgId(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 15 (0x00008000), so buildPartial0 copies org_id.
                orgId_ = value;
                bitField0_ |= 0x00008000;
                onChanged();
                return this;
            }
            /**
             * <code>string org_id = 16;</code>
             * @return This builder for chaining.
             */
            public Builder clearOrgId() {
                // Resets org_id to empty and clears bit 15.
                orgId_ = getDefaultInstance().getOrgId();
                bitField0_ = (bitField0_ & ~0x00008000);
                onChanged();
                return this;
            }
            /**
             * <code>string org_id = 16;</code>
             * @param value The bytes for orgId to set.
             * @return This builder for chaining.
             */
            public Builder setOrgIdBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                orgId_ = value;
                bitField0_ |= 0x00008000;
                onChanged();
                return this;
            }

            private Object subscriberId_ = "";
            /**
             * <code>string subscriber_id = 17;</code>
             * @return The subscriberId.
             */
            public String getSubscriberId() {
                Object ref = subscriberId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    subscriberId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string subscriber_id = 17;</code>
             * @return The bytes for subscriberId.
             */
            public ByteString
            getSubscriberIdBytes() {
                Object ref = subscriberId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    subscriberId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string subscriber_id = 17;</code>
             * @param value The subscriberId to set.
             * @return This builder for chaining.
             */
            public Builder setSubscriberId(
                    String value) {
                if (value == null) { throw new NullPointerException(); }
                // Sets bit 16 (0x00010000), so buildPartial0 copies subscriber_id.
                subscriberId_ = value;
                bitField0_ |= 0x00010000;
                onChanged();
                return this;
            }
            /**
             * <code>string subscriber_id = 17;</code>
             * @return This builder for chaining.
             */
            public Builder clearSubscriberId() {
                // Resets subscriber_id to empty and clears bit 16.
                subscriberId_ = getDefaultInstance().getSubscriberId();
                bitField0_ = (bitField0_ & ~0x00010000);
                onChanged();
                return this;
            }
            /**
             * <code>string subscriber_id = 17;</code>
             * @param value The bytes for subscriberId to set.
             * @return This builder for chaining.
             */
            public Builder setSubscriberIdBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                checkByteStringIsUtf8(value);
                subscriberId_ = value;
                bitField0_ |= 0x00010000;
                onChanged();
                return this;
            }

            /**
             * Starts as Java's default false, which matches the field's default.
             */
            private boolean isBradavoDevice_ ;
            /**
             * <code>bool is_bradavo_device = 18;</code>
             * @return The isBradavoDevice.
             */
            @Override
            public boolean getIsBradavoDevice() {
                return isBradavoDevice_;
            }
            /**
             * <code>bool is_bradavo_device = 18;</code>
             * @param value The isBradavoDevice to set.
             * @return This builder for chaining.
             */
            public Builder setIsBradavoDevice(boolean value) {

                // Sets bit 17 (0x00020000), the highest bit used by this builder, even when the
                // value is false.
                isBradavoDevice_ = value;
                bitField0_ |= 0x00020000;
                onChanged();
                return this;
            }
            /**
             * <code>bool is_bradavo_device = 18;</code>
             * @return This builder for chaining.
             */
            public Builder clearIsBradavoDevice() {
                // Clears bit 17 and resets the flag to false, so the built message gets the
                // default.
                bitField0_ = (bitField0_ & ~0x00020000);
                isBradavoDevice_ = false;
                onChanged();
                return this;
            }

        }

        // @@protoc_insertion_point(class_scope:UserDetail)
        private static final UserDetail DEFAULT_INSTANCE;
        static {
            // Created with the private no-argument constructor, so every string is empty and both
            // flags are false. newBuilder, toBuilder and mergeFrom compare against this exact
            // object by reference.
            DEFAULT_INSTANCE = new UserDetail();
        }

        /**
         * Returns the same shared instance on every call, and the builders' clear methods copy
         * their empty values from it.
         */
        public static UserDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * One shared parser for every parseFrom overload, parser() and getParserForType. It keeps
         * no state between calls, because each call works in a fresh Builder.
         */
        private static final Parser<UserDetail>
                PARSER = new AbstractParser<UserDetail>() {
            @Override
            public UserDetail parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                Builder builder = newBuilder();
                try {
                    // Fills the new builder straight from the stream. That builder has no parent,
                    // so its onChanged calls notify no one.
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Attaches the message read so far, so a caller can still inspect the fields
                    // that were read before the failure, through getUnfinishedMessage.
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    // Converts this exception into the parser's usual parse-error type, with the
                    // partial message attached.
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    // Any other I/O failure is wrapped so that parsePartialFrom reports only
                    // InvalidProtocolBufferException, again with the partial message attached.
                    throw new InvalidProtocolBufferException(e)
                            .setUnfinishedMessage(builder.buildPartial());
                }
                // Uses buildPartial, so no initialization check runs here; for this type that
                // check always passes in any case.
                return builder.buildPartial();
            }
        };

        /**
         * Gives callers the shared parser directly, for example to parse several messages without
         * going through the static overloads.
         */
        public static Parser<UserDetail> parser() {
            return PARSER;
        }

        @Override
        public Parser<UserDetail> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the shared default instance, the same object as getDefaultInstance.
         */
        @Override
        public UserDetail getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

}
