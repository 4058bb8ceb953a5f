/*
 * Defines two protocol buffer messages, a request with three string fields that isInitialized
 * requires (developer app id, package name, app key) and a response with a required int return
 * code and an optional boolean, along with their builders and a file descriptor built once when
 * the class loads. A sender fills a Builder, calls build() and serializes with writeTo. A receiver
 * turns bytes back into a message through the static parseFrom overloads, and each of these ends
 * in its class's PARSER and private stream constructor. Each object tracks field presence in its
 * own bit mask, and isInitialized, equals, hashCode, getSerializedSize and writeTo all test that
 * mask instead of relying on stored values alone. Built messages expose no setters; builders keep
 * their own copies of values and mask and hand them over in buildPartial.
 */
package com.xiaomi.gamecenter.milink.msg;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holds the descriptor and reflection tables that both message classes share; its only constructor
 * is private, so it is never instantiated and serves purely as a namespace.
 */
public final class InitProto
{

    private InitProto()
    {
    }

    /**
     * Does nothing because this schema adds no extensions, so there is nothing to put into the
     * registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionregistrylite)
    {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionregistry)
    {
        // The cast picks the Lite overload above; without it Java overload resolution would choose
        // this same method again and recurse until the stack overflows.
        registerAllExtensions((ExtensionRegistryLite)extensionregistry);
    }

    public static Descriptors.FileDescriptor getDescriptor()
    {
        // Reading this static method first runs the class's static initializer, so a caller always
        // sees the descriptor built there.
        return descriptor;
    }

    /**
     * Not final, unlike the fields below, but assigned only once, inside the static block.
     */
    private static Descriptors.FileDescriptor descriptor;
    /**
     * Descriptor of the request message, taken from the file descriptor's message list at index 0.
     */
    private static final com.google.protobuf.Descriptors.Descriptor appUnionSdkInitReqDescriptor;
    /**
     * Reflection table that maps the request's field names to its accessor methods;
     * ensureFieldAccessorsInitialized binds it to concrete classes on first use.
     */
    private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable appUnionSdkInitReqFieldAccessorTable;
    /**
     * Descriptor of the response message, taken from the file descriptor's message list at index
     * 1.
     */
    private static final com.google.protobuf.Descriptors.Descriptor appUnionSdkInitRspDescriptor;
    /**
     * Reflection table for the response, bound the same way on first use.
     */
    private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable appUnionSdkInitRspFieldAccessorTable;

    static 
    {
        // The schema for both messages in serialized form, passed as a string array because the
        // library accepts the serialized descriptor split into pieces; here one piece is enough.
        String as[] = {
            "\n\nInit.proto\022 com.xiaomi.gamecenter.milink.msg\"K\n\022AppUnionSdkInitReq\022\020\n\bdevAppId\030\001 \002(\t\022\023\n\013packageName\030\002 \002(\t\022\016\n\006appKey\030\003 \002(\t\"=\n\022AppUnionSdkInitRsp\022\017\n\007retCode\030\001 \002(\005\022\026\n\016validateResult\030\002 \001(\bB-\n com.xiaomi.gamecenter.milink.msgB\tInitProto"
        };
        // Builds the file descriptor with an empty dependency array, so the schema imports nothing
        // else; this must run before the two lookups below, which read it through getDescriptor().
        descriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(as, new com.google.protobuf.Descriptors.FileDescriptor[0]);
        // Index 0 must be the request type and index 1 the response type, matching the order in
        // which the schema declares them; swapping them would pair each accessor table with the
        // wrong message's fields.
        appUnionSdkInitReqDescriptor = (com.google.protobuf.Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        // The reflection layer prefixes each name with get, has, set and clear to find methods, so
        // these strings must match the accessor names below exactly and stay in field-number
        // order: DevAppId for field 1, PackageName for 2, AppKey for 3.
        appUnionSdkInitReqFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(appUnionSdkInitReqDescriptor, new String[] {
            "DevAppId", "PackageName", "AppKey"
        });
        appUnionSdkInitRspDescriptor = (com.google.protobuf.Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
        // Same pairing for the response: RetCode is field 1 and ValidateResult is field 2.
        appUnionSdkInitRspFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(appUnionSdkInitRspDescriptor, new String[] {
            "RetCode", "ValidateResult"
        });
    }



    /**
     * Read-only view that both the response message and its builder implement, so code can inspect
     * either one without knowing which it holds.
     */
    public static interface AppUnionSdkInitRspOrBuilder extends MessageOrBuilder
    {

        /**
         * True when the return code was set or parsed, even if its value is 0; getRetCode alone
         * cannot tell an explicit 0 from an absent field.
         */
        public abstract boolean hasRetCode();

        public abstract int getRetCode();

        /**
         * Presence of the optional flag; when it is absent, getValidateResult returns false.
         */
        public abstract boolean hasValidateResult();

        public abstract boolean getValidateResult();
    }


    /**
     * Response message. Values and a presence mask come either from the stream-parsing constructor
     * or from Builder.buildPartial. After the first computation, the instance caches its
     * serialized size, hash code and initialization result, which works because nothing changes a
     * built message afterwards.
     */
    public static final class AppUnionSdkInitRsp
        extends GeneratedMessageV3
        implements AppUnionSdkInitRspOrBuilder
    {

        public static Builder newBuilder()
        {
            // DEFAULT_INSTANCE.toBuilder() takes its default-instance branch, so this returns an
            // empty Builder with no presence bits set.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AppUnionSdkInitRsp appunionsdkinitrsp)
        {
            // Starts from an empty builder and copies in only the fields the prototype has set,
            // plus its unknown fields.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(appunionsdkinitrsp);
        }

        public static AppUnionSdkInitRsp getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor()
        {
            return InitProto.appUnionSdkInitRspDescriptor;
        }

        @Override
        public final boolean hasRetCode()
        {
            // Bit value 1 of the mask records the presence of field 1.
            return (bitField0_ & 1) != 0;
        }

        @Override
        public final int getRetCode()
        {
            // Returns 0 when the field is absent, so check hasRetCode first if a real 0 matters.
            return retCode_;
        }

        @Override
        public final boolean hasValidateResult()
        {
            // Bit value 2 of the mask records the presence of field 2.
            return (bitField0_ & 2) != 0;
        }

        @Override
        public final boolean getValidateResult()
        {
            return validateResult_;
        }

        @Override
        protected final FieldAccessorTable internalGetFieldAccessorTable()
        {
            // On the first call, binds the shared table to this class and its Builder so
            // reflective getField and setField can reach the typed accessors; later calls return
            // the table already bound.
            return InitProto.appUnionSdkInitRspFieldAccessorTable.ensureFieldAccessorsInitialized(com.xiaomi.gamecenter.milink.msg.InitProto.AppUnionSdkInitRsp.class, com.xiaomi.gamecenter.milink.msg.InitProto.AppUnionSdkInitRsp.Builder.class);
        }

        @Override
        public final boolean isInitialized()
        {
            // memoizedIsInitialized is -1 until the first check and 1 or 0 after it; a cached
            // answer stays correct because a built message is never changed.
            byte byte0 = memoizedIsInitialized;
            if (byte0 == 1)
            {
                return true;
            }
            if (byte0 == 0)
            {
                return false;
            }
            // Only the return code is required; a message with no validate flag still counts as
            // complete.
            if (!hasRetCode())
            {
                memoizedIsInitialized = 0;
                return false;
            } else
            {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public final void writeTo(CodedOutputStream codedoutputstream)
            throws IOException
        {
            // Writes fields in field-number order and only when their presence bit is set, so an
            // absent field costs no bytes; unknown fields kept from parsing are appended last so
            // they survive a round trip.
            if ((bitField0_ & 1) != 0)
            {
                // writeInt32 sign-extends negative values, so a negative return code takes ten
                // varint bytes after its one-byte tag.
                codedoutputstream.writeInt32(1, retCode_);
            }
            if ((bitField0_ & 2) != 0)
            {
                codedoutputstream.writeBool(2, validateResult_);
            }
            unknownFields.writeTo(codedoutputstream);
        }

        @Override
        public final int getSerializedSize()
        {
            // memoizedSize is -1 until the size is computed; any other value is the cached result
            // and is returned at once.
            int i = memoizedSize;
            if (i != -1)
            {
                return i;
            }
            i = 0;
            if ((bitField0_ & 1) != 0)
            {
                // Worked example: retCode 5 costs one tag byte plus one varint byte, 2 in all; if
                // validateResult is set, computeBoolSize adds another 2, giving 4 before unknown
                // fields.
                i = 0 + CodedOutputStream.computeInt32Size(1, retCode_);
            }
            if ((bitField0_ & 2) != 0)
            {
                i += CodedOutputStream.computeBoolSize(2, validateResult_);
            }
            i += unknownFields.getSerializedSize();
            memoizedSize = i;
            return i;
        }

        @Override
        public final boolean equals(Object obj)
        {
            if (obj == this)
            {
                return true;
            }
            // Objects of other types are handed to the superclass comparison rather than reported
            // unequal outright.
            if (!(obj instanceof AppUnionSdkInitRsp))
            {
                return super.equals(obj);
            }
            obj = (AppUnionSdkInitRsp)obj;
            // Presence must match first, so a message with retCode explicitly 0 differs from one
            // without retCode, even though both getters return 0.
            if (hasRetCode() != ((AppUnionSdkInitRsp) (obj)).hasRetCode())
            {
                return false;
            }
            // Values are compared only for fields present on both sides, and after that the
            // unknown-field sets must also be equal.
            if ((!hasRetCode() || getRetCode() == ((AppUnionSdkInitRsp) (obj)).getRetCode()) && hasValidateResult() == ((AppUnionSdkInitRsp) (obj)).hasValidateResult() && (!hasValidateResult() || getValidateResult() == ((AppUnionSdkInitRsp) (obj)).getValidateResult()))
            {
                return unknownFields.equals(((AppUnionSdkInitRsp) (obj)).unknownFields);
            } else
            {
                return false;
            }
        }

        @Override
        public final int hashCode()
        {
            // A value of 0 means not yet computed; any other value is the cached hash.
            int k = memoizedHashCode;
            if (k != 0)
            {
                return k;
            }
            // Seeding with the descriptor's hash keeps messages of different types apart even when
            // their field values are equal.
            k = 779 + getDescriptor().hashCode();
            if (hasRetCode())
            {
                // Each present field mixes in its field number and then its value; for example, if
                // k were 10, retCode 5 gives 10*37+1 = 371 and then 371*53+5 = 19668. Absent
                // fields add nothing, which matches equals ignoring their values. Overflow simply
                // wraps.
                k = k * 37 + 1;
                k = k * 53 + getRetCode();
            }
            if (hasValidateResult())
            {
                k = k * 37 + 2;
                k = k * 53 + Internal.hashBoolean(getValidateResult());
            }
            // Unknown fields are mixed in last, just as equals compares them last.
            k = k * 29 + unknownFields.hashCode();
            memoizedHashCode = k;
            return k;
        }

        public static AppUnionSdkInitRsp parseFrom(ByteBuffer bytebuffer)
            throws InvalidProtocolBufferException
        {
            // The byte-array, ByteBuffer and ByteString overloads all go straight to PARSER, which
            // throws InvalidProtocolBufferException for malformed input or a missing return code.
            return PARSER.parseFrom(bytebuffer);
        }

        public static AppUnionSdkInitRsp parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static AppUnionSdkInitRsp parseFrom(ByteString bytestring)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(bytestring);
        }

        public static AppUnionSdkInitRsp parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        public static AppUnionSdkInitRsp parseFrom(byte abyte0[])
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(abyte0);
        }

        public static AppUnionSdkInitRsp parseFrom(byte abyte0[], ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(abyte0, extensionregistrylite);
        }

        public static AppUnionSdkInitRsp parseFrom(InputStream inputstream)
            throws IOException
        {
            // The stream overloads go through parseWithIOException, so genuine I/O errors reach
            // the caller as IOException instead of being wrapped as protocol errors.
            return GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static AppUnionSdkInitRsp parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static AppUnionSdkInitRsp parseDelimitedFrom(InputStream inputstream)
            throws IOException
        {
            // Reads a varint length prefix and then exactly that many bytes, which lets several
            // messages share one stream; returns null when the stream is already at its end.
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static AppUnionSdkInitRsp parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static AppUnionSdkInitRsp parseFrom(CodedInputStream codedinputstream)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static AppUnionSdkInitRsp parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        public static Parser<AppUnionSdkInitRsp> parser()
        {
            // Returns the same object as the public PARSER field.
            return PARSER;
        }

        @Override
        public final Builder newBuilderForType()
        {
            // Same as the static newBuilder(): an empty builder with no fields set.
            return newBuilder();
        }

        @Override
        public final Builder toBuilder()
        {
            // The default instance has nothing to copy, so the merge is skipped; any other message
            // has its present fields and unknown fields copied into a fresh builder.
            if (this == DEFAULT_INSTANCE)
            {
                return new Builder();
            } else
            {
                return (new Builder()).mergeFrom(this);
            }
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderparent)
        {
            // Used when this message sits inside another builder; the parent is notified whenever
            // this builder changes.
            return new Builder(builderparent);
        }

        @Override
        public final AppUnionSdkInitRsp getDefaultInstanceForType()
        {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Parser<AppUnionSdkInitRsp> getParserForType()
        {
            return PARSER;
        }

        private static final long serialVersionUID = 0L;
        /**
         * -1 means unchecked, 0 means the return code is missing, 1 means complete; both instance
         * constructors start it at -1.
         */
        private byte memoizedIsInitialized;
        /**
         * Presence mask with bit value 1 for retCode and 2 for validateResult; only the parsing
         * constructor and buildPartial write it.
         */
        private int bitField0_;
        public static final int RETCODE_FIELD_NUMBER = 1;
        /**
         * Stays 0 when the field is absent.
         */
        private int retCode_;
        public static final int VALIDATERESULT_FIELD_NUMBER = 2;
        private boolean validateResult_;
        /**
         * Shared empty message with every presence bit clear; mergeFrom recognizes it by identity
         * and treats merging it as a no-op.
         */
        private static final AppUnionSdkInitRsp DEFAULT_INSTANCE = new AppUnionSdkInitRsp();
        @Deprecated
        public static final Parser<AppUnionSdkInitRsp> PARSER = new AbstractParser<AppUnionSdkInitRsp>() {

            @Override
            public AppUnionSdkInitRsp parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
            {
                return new AppUnionSdkInitRsp(codedinputstream, extensionregistrylite);
            }

        };

        private AppUnionSdkInitRsp()
        {
            // Empty message with no fields set, used for DEFAULT_INSTANCE and by newInstance.
            memoizedIsInitialized = -1;
        }

        private AppUnionSdkInitRsp(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            // Reads tags until end of input or an end-group tag, storing the two known fields and
            // collecting everything else into an unknown-field set. If a field appears more than
            // once, each occurrence overwrites the one before, so the last one wins.
            this();
            // A registry must be supplied even though this message has no extensions; passing null
            // fails at once with NullPointerException.
            if (extensionregistrylite == null)
            {
                throw new NullPointerException();
            }
            com.google.protobuf.UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean flag = false;
            do
            {
                if (flag)
                {
                    break;
                }
                try
                {
                    try
                    {
                        // readTag returns the field number shifted left three bits and ORed with
                        // the wire type, or 0 at end of input; so 8 is field 1 as a varint and 16
                        // is field 2 as a varint.
                        int i = codedinputstream.readTag();
                        switch (i)
                        {
                        case 0: // '\0'
                            flag = true;
                            break;

                        case 8: // '\b'
                            // Presence is recorded even when the decoded value is 0, so a zero
                            // that was sent stays distinguishable from an absent field.
                            bitField0_ |= 1;
                            retCode_ = codedinputstream.readInt32();
                            break;

                        case 16: // '\020'
                            bitField0_ |= 2;
                            validateResult_ = codedinputstream.readBool();
                            break;

                        default:
                            // Unrecognized tags go into the builder, and so does a known field
                            // number arriving with a different wire type, for example tag 10 for
                            // field 1. parseUnknownField returns false on an end-group tag, and
                            // that ends this message.
                            if (!parseUnknownField(codedinputstream, builder, extensionregistrylite, i))
                            {
                                flag = true;
                            }
                            break;
                        }
                    }
                    catch (InvalidProtocolBufferException invalidprotocolbufferexception)
                    {
                        // Attaching this partly filled message lets Builder.mergeFrom keep the
                        // fields that were read before the failure.
                        throw invalidprotocolbufferexception.setUnfinishedMessage(this);
                    }
                    catch (IOException ioexception)
                    {
                        // Plain I/O failures are wrapped here so that every failure carries the
                        // unfinished message in the same way.
                        throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable throwable)
                {
                    // Runs on every failure path, so the unfinished message already has its
                    // unknown fields and frozen extensions by the time it is rethrown.
                    unknownFields = builder.build();
                    makeExtensionsImmutable();
                    throw throwable;
                }
            } while (true);
            // Normal completion: the unknown fields collected above are published on the message.
            unknownFields = builder.build();
            makeExtensionsImmutable();
        }

        private AppUnionSdkInitRsp(GeneratedMessageV3.Builder<?> builder)
        {
            // Builder path: the superclass takes the builder's unknown fields, and buildPartial
            // fills in the typed fields and the mask afterwards.
            super(builder);
            memoizedIsInitialized = -1;
        }

        @Override
        protected final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedprivateparameter)
        {
            // Returns a fresh empty message on every call, never the shared default instance.
            return new AppUnionSdkInitRsp();
        }

        @Override
        public final UnknownFieldSet getUnknownFields()
        {
            // Empty unless parsing met unrecognized tags or a builder supplied unknown fields.
            return unknownFields;
        }



        /**
         * Mutable builder for the response, with its own presence mask and copies of the values;
         * build() enforces the required return code, while buildPartial() does not.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
            implements AppUnionSdkInitRspOrBuilder
        {

            public static final Descriptors.Descriptor getDescriptor()
            {
                return InitProto.appUnionSdkInitRspDescriptor;
            }

            // No nested field builders exist, so the flag is only read.
            private void maybeForceBuilderInitialization()
            {
                if (GeneratedMessageV3.alwaysUseFieldBuilders)
                {
                }
            }

            @Override
            public final Builder clear()
            {
                // super.clear() drops the unknown fields; the steps below reset each value
                // together with its presence bit.
                super.clear();
                retCode_ = 0;
                // -2 is all ones except the bit with value 1, so the AND clears only the retCode
                // bit; -3 below likewise clears only bit value 2.
                bitField0_ &= -2;
                validateResult_ = false;
                bitField0_ &= -3;
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType()
            {
                return InitProto.appUnionSdkInitRspDescriptor;
            }

            @Override
            public final AppUnionSdkInitRsp getDefaultInstanceForType()
            {
                return AppUnionSdkInitRsp.getDefaultInstance();
            }

            @Override
            public final AppUnionSdkInitRsp build()
            {
                // Calls buildPartial first and then checks the required field; a missing retCode
                // throws the unchecked UninitializedMessageException.
                AppUnionSdkInitRsp appunionsdkinitrsp = buildPartial();
                if (!appunionsdkinitrsp.isInitialized())
                {
                    throw newUninitializedMessageException(appunionsdkinitrsp);
                } else
                {
                    return appunionsdkinitrsp;
                }
            }

            @Override
            public final AppUnionSdkInitRsp buildPartial()
            {
                // Copies each value whose presence bit is set into a new message and rebuilds the
                // mask from those checks, so only the two known bits can reach the message.
                AppUnionSdkInitRsp appunionsdkinitrsp = new AppUnionSdkInitRsp(this);
                int i = bitField0_;
                byte byte0 = 0;
                if ((i & 1) != 0)
                {
                    // An unset retCode is not copied, so the message keeps its default 0.
                    appunionsdkinitrsp.retCode_ = retCode_;
                    byte0 = 1;
                }
                byte byte1 = byte0;
                if ((bitField0_ & 2) != 0)
                {
                    appunionsdkinitrsp.validateResult_ = validateResult_;
                    byte1 = (byte)(byte0 | 2);
                }
                // Example: with both fields set, byte0 becomes 1, byte1 becomes 1|2 = 3, and the
                // message mask is 3; with only validateResult set it is 2.
                appunionsdkinitrsp.bitField0_ = byte1;
                // Lets the superclass update its change tracking now that a message has been
                // produced.
                onBuilt();
                return appunionsdkinitrsp;
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor fielddescriptor, Object obj)
            {
                // These overrides only narrow the return type to this Builder; the reflective work
                // is done in the superclass through the accessor table.
                return super.addRepeatedField(fielddescriptor, obj);
            }

            @Override
            public final Builder clearField(Descriptors.FieldDescriptor fielddescriptor)
            {
                return super.clearField(fielddescriptor);
            }

            @Override
            public final Builder clearOneof(Descriptors.OneofDescriptor oneofdescriptor)
            {
                return super.clearOneof(oneofdescriptor);
            }

            @Override
            public final Builder setField(Descriptors.FieldDescriptor fielddescriptor, Object obj)
            {
                return super.setField(fielddescriptor, obj);
            }

            @Override
            public final Builder setRepeatedField(Descriptors.FieldDescriptor fielddescriptor, int i, Object obj)
            {
                return super.setRepeatedField(fielddescriptor, i, obj);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset)
            {
                return super.setUnknownFields(unknownfieldset);
            }

            @Override
            public final Builder mergeFrom(Message message)
            {
                // A message of exactly this class takes the typed merge below; any other message
                // goes through the descriptor-driven superclass merge.
                if (message instanceof AppUnionSdkInitRsp)
                {
                    return mergeFrom((AppUnionSdkInitRsp)message);
                } else
                {
                    super.mergeFrom(message);
                    return this;
                }
            }

            @Override
            public final Builder clone()
            {
                // The superclass builds an independent copy, so later changes to the clone do not
                // affect this builder.
                return super.clone();
            }

            public final Builder mergeFrom(AppUnionSdkInitRsp appunionsdkinitrsp)
            {
                // Identity check: the default instance has no fields set, so there is nothing to
                // merge.
                if (appunionsdkinitrsp == AppUnionSdkInitRsp.getDefaultInstance())
                {
                    return this;
                }
                // Only fields present in the argument overwrite this builder's values, and absent
                // ones leave existing values alone; unknown fields are merged in rather than
                // replacing the current set.
                if (appunionsdkinitrsp.hasRetCode())
                {
                    setRetCode(appunionsdkinitrsp.getRetCode());
                }
                if (appunionsdkinitrsp.hasValidateResult())
                {
                    setValidateResult(appunionsdkinitrsp.getValidateResult());
                }
                mergeUnknownFields(appunionsdkinitrsp.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized()
            {
                // Same rule as the message: only retCode is required.
                return hasRetCode();
            }

            @Override
            public final Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws IOException
            {
                // Parses into a separate message and then merges it, so a failure partway through
                // still merges what was read before the exception is rethrown.
                AppUnionSdkInitRsp unfinishedMessage = null;
                AppUnionSdkInitRsp parsedMessage;
                try
                {
                    try
                    {
                        parsedMessage = AppUnionSdkInitRsp.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        // unwrapIOException gives back the underlying IOException when the
                        // protocol exception wrapped one, so stream errors reach the caller as
                        // plain IOException.
                        unfinishedMessage = (AppUnionSdkInitRsp)e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                }
                catch (Throwable throwable)
                {
                    if (unfinishedMessage != null)
                    {
                        mergeFrom(unfinishedMessage);
                    }
                    throw throwable;
                }
                if (parsedMessage != null)
                {
                    // Merging instead of replacing keeps fields set on this builder before parsing
                    // unless the stream sets them as well.
                    mergeFrom(parsedMessage);
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset)
            {
                return super.mergeUnknownFields(unknownfieldset);
            }

            @Override
            public final boolean hasRetCode()
            {
                return (bitField0_ & 1) != 0;
            }

            @Override
            public final int getRetCode()
            {
                return retCode_;
            }

            public final Builder setRetCode(int i)
            {
                // Sets the presence bit even for 0, so an explicit zero is still written to the
                // wire.
                bitField0_ |= 1;
                retCode_ = i;
                onChanged();
                return this;
            }

            public final Builder clearRetCode()
            {
                // Clears presence and restores the default 0; the field is then left out of
                // writeTo, and build() fails until it is set again.
                bitField0_ &= -2;
                retCode_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final boolean hasValidateResult()
            {
                return (bitField0_ & 2) != 0;
            }

            @Override
            public final boolean getValidateResult()
            {
                return validateResult_;
            }

            public final Builder setValidateResult(boolean flag)
            {
                // Marks presence even for false, so false is written to the wire instead of being
                // omitted.
                bitField0_ |= 2;
                validateResult_ = flag;
                onChanged();
                return this;
            }

            public final Builder clearValidateResult()
            {
                // Clears bit value 2 and restores false, so the flag is no longer serialized.
                bitField0_ &= -3;
                validateResult_ = false;
                onChanged();
                return this;
            }

            @Override
            protected final FieldAccessorTable internalGetFieldAccessorTable()
            {
                return InitProto.appUnionSdkInitRspFieldAccessorTable.ensureFieldAccessorsInitialized(com.xiaomi.gamecenter.milink.msg.InitProto.AppUnionSdkInitRsp.class, com.xiaomi.gamecenter.milink.msg.InitProto.AppUnionSdkInitRsp.Builder.class);
            }

            /**
             * The builder's own presence mask, with the same bit layout as the message: 1 for
             * retCode and 2 for validateResult.
             */
            private int bitField0_;
            private int retCode_;
            private boolean validateResult_;

            private Builder()
            {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderparent)
            {
                super(builderparent);
                maybeForceBuilderInitialization();
            }
        }


    }


    /**
     * Read-only view shared by the request message and its builder; each string field is available
     * as a String and as its UTF-8 ByteString form.
     */
    public static interface AppUnionSdkInitReqOrBuilder extends MessageOrBuilder
    {

        public abstract boolean hasDevAppId();

        public abstract String getDevAppId();

        /**
         * The ByteString form returns the stored bytes without decoding when the field still holds
         * them.
         */
        public abstract ByteString getDevAppIdBytes();

        public abstract boolean hasPackageName();

        public abstract String getPackageName();

        public abstract ByteString getPackageNameBytes();

        public abstract boolean hasAppKey();

        public abstract String getAppKey();

        public abstract ByteString getAppKeyBytes();
    }


    /**
     * Request message. Each string field is an Object holding either a String or a ByteString:
     * parsing stores raw bytes, setters store Strings, and the getters convert between the two
     * forms on demand and cache the result in the field.
     */
    public static final class AppUnionSdkInitReq
        extends GeneratedMessageV3
        implements AppUnionSdkInitReqOrBuilder
    {

        public static Builder newBuilder()
        {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AppUnionSdkInitReq appunionsdkinitreq)
        {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(appunionsdkinitreq);
        }

        public static AppUnionSdkInitReq getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor()
        {
            return InitProto.appUnionSdkInitReqDescriptor;
        }

        @Override
        public final boolean hasDevAppId()
        {
            // Bit values 1, 2 and 4 mark the presence of fields 1, 2 and 3.
            return (bitField0_ & 1) != 0;
        }

        @Override
        public final String getDevAppId()
        {
            // Bytes from the wire are decoded here. The decoded String replaces the stored bytes
            // only when they are valid UTF-8, so input that is not valid UTF-8 is decoded again on
            // every call, and getDevAppIdBytes keeps returning the original bytes.
            Object obj = devAppId_;
            if (obj instanceof String)
            {
                return (String)obj;
            }
            ByteString bytestring = (ByteString)obj;
            obj = bytestring.toStringUtf8();
            if (bytestring.isValidUtf8())
            {
                devAppId_ = obj;
            }
            return ((String) (obj));
        }

        @Override
        public final ByteString getDevAppIdBytes()
        {
            // The reverse cache: a String is encoded once and the ByteString is stored in its
            // place. The field is volatile, so another thread reads one complete form or the
            // other.
            Object obj = devAppId_;
            if (obj instanceof String)
            {
                obj = ByteString.copyFromUtf8((String)obj);
                devAppId_ = obj;
                return ((ByteString) (obj));
            } else
            {
                return (ByteString)obj;
            }
        }

        @Override
        public final boolean hasPackageName()
        {
            return (bitField0_ & 2) != 0;
        }

        @Override
        public final String getPackageName()
        {
            // Same decode-and-cache rule as getDevAppId.
            Object obj = packageName_;
            if (obj instanceof String)
            {
                return (String)obj;
            }
            ByteString bytestring = (ByteString)obj;
            obj = bytestring.toStringUtf8();
            if (bytestring.isValidUtf8())
            {
                packageName_ = obj;
            }
            return ((String) (obj));
        }

        @Override
        public final ByteString getPackageNameBytes()
        {
            // Same encode-and-cache rule as getDevAppIdBytes.
            Object obj = packageName_;
            if (obj instanceof String)
            {
                obj = ByteString.copyFromUtf8((String)obj);
                packageName_ = obj;
                return ((ByteString) (obj));
            } else
            {
                return (ByteString)obj;
            }
        }

        @Override
        public final boolean hasAppKey()
        {
            return (bitField0_ & 4) != 0;
        }

        @Override
        public final String getAppKey()
        {
            // Same decode-and-cache rule, applied to the app key.
            Object obj = appKey_;
            if (obj instanceof String)
            {
                return (String)obj;
            }
            ByteString bytestring = (ByteString)obj;
            obj = bytestring.toStringUtf8();
            if (bytestring.isValidUtf8())
            {
                appKey_ = obj;
            }
            return ((String) (obj));
        }

        @Override
        public final ByteString getAppKeyBytes()
        {
            // Same encode-and-cache rule, applied to the app key.
            Object obj = appKey_;
            if (obj instanceof String)
            {
                obj = ByteString.copyFromUtf8((String)obj);
                appKey_ = obj;
                return ((ByteString) (obj));
            } else
            {
                return (ByteString)obj;
            }
        }

        @Override
        protected final FieldAccessorTable internalGetFieldAccessorTable()
        {
            return InitProto.appUnionSdkInitReqFieldAccessorTable.ensureFieldAccessorsInitialized(com.xiaomi.gamecenter.milink.msg.InitProto.AppUnionSdkInitReq.class, com.xiaomi.gamecenter.milink.msg.InitProto.AppUnionSdkInitReq.Builder.class);
        }

        @Override
        public final boolean isInitialized()
        {
            // The request needs all three fields; the first one found missing caches 0, and only a
            // full set caches 1.
            byte byte0 = memoizedIsInitialized;
            if (byte0 == 1)
            {
                return true;
            }
            if (byte0 == 0)
            {
                return false;
            }
            if (!hasDevAppId())
            {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPackageName())
            {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAppKey())
            {
                memoizedIsInitialized = 0;
                return false;
            } else
            {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public final void writeTo(CodedOutputStream codedoutputstream)
            throws IOException
        {
            // Each present field is written as a length-delimited string under its field number;
            // writeString accepts either stored form, String or ByteString.
            if ((bitField0_ & 1) != 0)
            {
                GeneratedMessageV3.writeString(codedoutputstream, 1, devAppId_);
            }
            if ((bitField0_ & 2) != 0)
            {
                GeneratedMessageV3.writeString(codedoutputstream, 2, packageName_);
            }
            if ((bitField0_ & 4) != 0)
            {
                GeneratedMessageV3.writeString(codedoutputstream, 3, appKey_);
            }
            unknownFields.writeTo(codedoutputstream);
        }

        @Override
        public final int getSerializedSize()
        {
            int i = memoizedSize;
            if (i != -1)
            {
                return i;
            }
            i = 0;
            if ((bitField0_ & 1) != 0)
            {
                // Example: devAppId "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in
                // all; j and then i carry the running total through the other two fields.
                i = 0 + GeneratedMessageV3.computeStringSize(1, devAppId_);
            }
            int j = i;
            if ((bitField0_ & 2) != 0)
            {
                j = i + GeneratedMessageV3.computeStringSize(2, packageName_);
            }
            i = j;
            if ((bitField0_ & 4) != 0)
            {
                i = j + GeneratedMessageV3.computeStringSize(3, appKey_);
            }
            i += unknownFields.getSerializedSize();
            memoizedSize = i;
            return i;
        }

        @Override
        public final boolean equals(Object obj)
        {
            if (obj == this)
            {
                return true;
            }
            if (!(obj instanceof AppUnionSdkInitReq))
            {
                return super.equals(obj);
            }
            obj = (AppUnionSdkInitReq)obj;
            // As in the response, presence must match first, so an explicit empty string differs
            // from an absent field.
            if (hasDevAppId() != ((AppUnionSdkInitReq) (obj)).hasDevAppId())
            {
                return false;
            }
            // Strings are compared by content through the getters, which may decode and cache the
            // stored bytes of either message as a side effect.
            if ((!hasDevAppId() || getDevAppId().equals(((AppUnionSdkInitReq) (obj)).getDevAppId())) && hasPackageName() == ((AppUnionSdkInitReq) (obj)).hasPackageName() && (!hasPackageName() || getPackageName().equals(((AppUnionSdkInitReq) (obj)).getPackageName())) && hasAppKey() == ((AppUnionSdkInitReq) (obj)).hasAppKey() && (!hasAppKey() || getAppKey().equals(((AppUnionSdkInitReq) (obj)).getAppKey())))
            {
                return unknownFields.equals(((AppUnionSdkInitReq) (obj)).unknownFields);
            } else
            {
                return false;
            }
        }

        @Override
        public final int hashCode()
        {
            int k = memoizedHashCode;
            if (k != 0)
            {
                return k;
            }
            // Same seed as the response; the descriptor hash keeps the two message types apart.
            k = 779 + getDescriptor().hashCode();
            if (hasDevAppId())
            {
                k = k * 37 + 1;
                // Hashes the decoded text, so a message holding bytes and one holding an equal
                // String hash alike, as equals requires.
                k = k * 53 + getDevAppId().hashCode();
            }
            if (hasPackageName())
            {
                k = k * 37 + 2;
                k = k * 53 + getPackageName().hashCode();
            }
            if (hasAppKey())
            {
                k = k * 37 + 3;
                k = k * 53 + getAppKey().hashCode();
            }
            k = k * 29 + unknownFields.hashCode();
            memoizedHashCode = k;
            return k;
        }

        public static AppUnionSdkInitReq parseFrom(ByteBuffer bytebuffer)
            throws InvalidProtocolBufferException
        {
            // Parsing throws InvalidProtocolBufferException when the bytes are malformed or any of
            // the three required strings is missing.
            return PARSER.parseFrom(bytebuffer);
        }

        public static AppUnionSdkInitReq parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static AppUnionSdkInitReq parseFrom(ByteString bytestring)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(bytestring);
        }

        public static AppUnionSdkInitReq parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        public static AppUnionSdkInitReq parseFrom(byte abyte0[])
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(abyte0);
        }

        public static AppUnionSdkInitReq parseFrom(byte abyte0[], ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(abyte0, extensionregistrylite);
        }

        public static AppUnionSdkInitReq parseFrom(InputStream inputstream)
            throws IOException
        {
            // Stream variants keep genuine I/O failures as IOException rather than wrapping them.
            return GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static AppUnionSdkInitReq parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static AppUnionSdkInitReq parseDelimitedFrom(InputStream inputstream)
            throws IOException
        {
            // Length-prefixed variant; returns null when the stream is already at its end.
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static AppUnionSdkInitReq parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static AppUnionSdkInitReq parseFrom(CodedInputStream codedinputstream)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static AppUnionSdkInitReq parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        public static Parser<AppUnionSdkInitReq> parser()
        {
            return PARSER;
        }

        @Override
        public final Builder newBuilderForType()
        {
            return newBuilder();
        }

        @Override
        public final Builder toBuilder()
        {
            // The default instance needs no copy; any other request has its stored String or
            // ByteString objects copied into a fresh builder.
            if (this == DEFAULT_INSTANCE)
            {
                return new Builder();
            } else
            {
                return (new Builder()).mergeFrom(this);
            }
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderparent)
        {
            return new Builder(builderparent);
        }

        @Override
        public final AppUnionSdkInitReq getDefaultInstanceForType()
        {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Parser<AppUnionSdkInitReq> getParserForType()
        {
            return PARSER;
        }

        private static final long serialVersionUID = 0L;
        /**
         * -1 means unchecked, 0 means a required string is missing, 1 means complete.
         */
        private byte memoizedIsInitialized;
        /**
         * Presence mask with bit values 1, 2 and 4 for devAppId, packageName and appKey.
         */
        private int bitField0_;
        public static final int DEVAPPID_FIELD_NUMBER = 1;
        /**
         * Volatile, because the getters may replace the stored String or ByteString after the
         * message is shared; holds "" when absent.
         */
        private volatile Object devAppId_;
        public static final int PACKAGENAME_FIELD_NUMBER = 2;
        private volatile Object packageName_;
        public static final int APPKEY_FIELD_NUMBER = 3;
        private volatile Object appKey_;
        /**
         * Shared empty request: every presence bit clear and every string "".
         */
        private static final AppUnionSdkInitReq DEFAULT_INSTANCE = new AppUnionSdkInitReq();
        @Deprecated
        public static final Parser<AppUnionSdkInitReq> PARSER = new AbstractParser<AppUnionSdkInitReq>() {

            @Override
            public AppUnionSdkInitReq parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
            {
                return new AppUnionSdkInitReq(codedinputstream, extensionregistrylite);
            }

        };

        private AppUnionSdkInitReq()
        {
            memoizedIsInitialized = -1;
            // Absent strings default to the empty string, so the getters never return null.
            devAppId_ = "";
            packageName_ = "";
            appKey_ = "";
        }

        private AppUnionSdkInitReq(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            // Reads tags until end of input or an end-group tag; each string field keeps the last
            // occurrence seen, and anything unrecognized is kept as an unknown field.
            this();
            if (extensionregistrylite == null)
            {
                throw new NullPointerException();
            }
            com.google.protobuf.UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean flag1 = false;
            do
            {
                if (flag1)
                {
                    break;
                }
                // flag starts true on every pass. The field cases copy flag1, which is false, into
                // it, so only tag 0 or a false result from parseUnknownField leaves it true and
                // ends the loop through flag1 = flag.
                boolean flag = true;
                try
                {
                    try
                    {
                        // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2,
                        // length-delimited.
                        int i = codedinputstream.readTag();
                        switch (i)
                        {
                        case 0: // '\0'
                            break;

                        case 10: // '\n'
                            // Stores the raw bytes without checking UTF-8; decoding waits until
                            // getDevAppId is called.
                            ByteString devAppIdBytes = codedinputstream.readBytes();
                            bitField0_ |= 1;
                            devAppId_ = devAppIdBytes;
                            flag = flag1;
                            break;

                        case 18: // '\022'
                            ByteString packageNameBytes = codedinputstream.readBytes();
                            bitField0_ |= 2;
                            packageName_ = packageNameBytes;
                            flag = flag1;
                            break;

                        case 26: // '\032'
                            ByteString appKeyBytes = codedinputstream.readBytes();
                            bitField0_ |= 4;
                            appKey_ = appKeyBytes;
                            flag = flag1;
                            break;

                        default:
                            flag = flag1;
                            // Unrecognized tags, or a known field number with another wire type,
                            // go to the unknown-field builder; an end-group tag returns false and
                            // stops parsing.
                            if (!parseUnknownField(codedinputstream, builder, extensionregistrylite, i))
                            {
                                flag = true;
                            }
                            break;
                        }
                        flag1 = flag;
                    }
                    catch (InvalidProtocolBufferException invalidprotocolbufferexception)
                    {
                        // Attaches the partly parsed request so Builder.mergeFrom can keep what
                        // was read.
                        throw invalidprotocolbufferexception.setUnfinishedMessage(this);
                    }
                    catch (IOException ioexception)
                    {
                        throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable throwable)
                {
                    // Every failure still publishes the collected unknown fields before the
                    // rethrow.
                    unknownFields = builder.build();
                    makeExtensionsImmutable();
                    throw throwable;
                }
            } while (true);
            unknownFields = builder.build();
            makeExtensionsImmutable();
        }

        private AppUnionSdkInitReq(GeneratedMessageV3.Builder<?> builder)
        {
            // Builder path: the superclass takes the unknown fields, and buildPartial sets the
            // strings and the mask next.
            super(builder);
            memoizedIsInitialized = -1;
        }

        @Override
        protected final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedprivateparameter)
        {
            // Returns a fresh empty request with all three strings set to "".
            return new AppUnionSdkInitReq();
        }

        @Override
        public final UnknownFieldSet getUnknownFields()
        {
            return unknownFields;
        }



        /**
         * Mutable request builder. The String setters reject null with NullPointerException; the
         * Bytes setters also reject null and store the ByteString without checking UTF-8.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
            implements AppUnionSdkInitReqOrBuilder
        {

            public static final Descriptors.Descriptor getDescriptor()
            {
                return InitProto.appUnionSdkInitReqDescriptor;
            }

            // No nested field builders exist, so the flag is only read.
            private void maybeForceBuilderInitialization()
            {
                if (GeneratedMessageV3.alwaysUseFieldBuilders)
                {
                }
            }

            @Override
            public final Builder clear()
            {
                // super.clear() drops unknown fields; each string goes back to "", and the masks
                // -2, -3 and -5 clear bit values 1, 2 and 4 one at a time.
                super.clear();
                devAppId_ = "";
                bitField0_ &= -2;
                packageName_ = "";
                bitField0_ &= -3;
                appKey_ = "";
                bitField0_ &= -5;
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType()
            {
                return InitProto.appUnionSdkInitReqDescriptor;
            }

            @Override
            public final AppUnionSdkInitReq getDefaultInstanceForType()
            {
                return AppUnionSdkInitReq.getDefaultInstance();
            }

            @Override
            public final AppUnionSdkInitReq build()
            {
                // Throws the unchecked UninitializedMessageException if any of the three strings
                // is unset.
                AppUnionSdkInitReq appunionsdkinitreq = buildPartial();
                if (!appunionsdkinitreq.isInitialized())
                {
                    throw newUninitializedMessageException(appunionsdkinitreq);
                } else
                {
                    return appunionsdkinitreq;
                }
            }

            @Override
            public final AppUnionSdkInitReq buildPartial()
            {
                // Unlike the response builder, this copies the string references whether or not
                // their bit is set; an unset field holds "" here, so the message still receives
                // the default, and only the presence bits are filtered.
                AppUnionSdkInitReq appunionsdkinitreq = new AppUnionSdkInitReq(this);
                int j = bitField0_;
                byte byte0;
                byte byte1;
                if ((j & 1) != 0)
                {
                    byte0 = 1;
                } else
                {
                    byte0 = 0;
                }
                // The stored object, String or ByteString, is passed over as it is; both types are
                // immutable, so the builder and the message can share it.
                appunionsdkinitreq.devAppId_ = devAppId_;
                byte1 = byte0;
                if ((j & 2) != 0)
                {
                    byte1 = (byte)(byte0 | 2);
                }
                appunionsdkinitreq.packageName_ = packageName_;
                byte0 = byte1;
                if ((j & 4) != 0)
                {
                    byte0 = (byte)(byte1 | 4);
                }
                appunionsdkinitreq.appKey_ = appKey_;
                // Example: with devAppId and appKey set, byte0 is 1, byte1 stays 1, and the final
                // byte0 is 1|4 = 5.
                appunionsdkinitreq.bitField0_ = byte0;
                onBuilt();
                return appunionsdkinitreq;
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor fielddescriptor, Object obj)
            {
                // These overrides only narrow the return type; the reflective work happens in the
                // superclass.
                return super.addRepeatedField(fielddescriptor, obj);
            }

            @Override
            public final Builder clearField(Descriptors.FieldDescriptor fielddescriptor)
            {
                return super.clearField(fielddescriptor);
            }

            @Override
            public final Builder clearOneof(Descriptors.OneofDescriptor oneofdescriptor)
            {
                return super.clearOneof(oneofdescriptor);
            }

            @Override
            public final Builder setField(Descriptors.FieldDescriptor fielddescriptor, Object obj)
            {
                return super.setField(fielddescriptor, obj);
            }

            @Override
            public final Builder setRepeatedField(Descriptors.FieldDescriptor fielddescriptor, int i, Object obj)
            {
                return super.setRepeatedField(fielddescriptor, i, obj);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset)
            {
                return super.setUnknownFields(unknownfieldset);
            }

            @Override
            public final Builder mergeFrom(Message message)
            {
                // A request takes the typed merge below; other message types go through the
                // descriptor-driven superclass merge.
                if (message instanceof AppUnionSdkInitReq)
                {
                    return mergeFrom((AppUnionSdkInitReq)message);
                } else
                {
                    super.mergeFrom(message);
                    return this;
                }
            }

            @Override
            public final Builder clone()
            {
                return super.clone();
            }

            public final Builder mergeFrom(AppUnionSdkInitReq appunionsdkinitreq)
            {
                // Identity check: merging the empty default instance changes nothing.
                if (appunionsdkinitreq == AppUnionSdkInitReq.getDefaultInstance())
                {
                    return this;
                }
                // Copies the stored object rather than the getter result, so the merge triggers no
                // decoding; absent fields in the argument leave this builder's values unchanged.
                if (appunionsdkinitreq.hasDevAppId())
                {
                    bitField0_ |= 1;
                    devAppId_ = appunionsdkinitreq.devAppId_;
                    onChanged();
                }
                if (appunionsdkinitreq.hasPackageName())
                {
                    bitField0_ |= 2;
                    packageName_ = appunionsdkinitreq.packageName_;
                    onChanged();
                }
                if (appunionsdkinitreq.hasAppKey())
                {
                    bitField0_ |= 4;
                    appKey_ = appunionsdkinitreq.appKey_;
                    onChanged();
                }
                mergeUnknownFields(appunionsdkinitreq.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized()
            {
                // Mirrors the message rule: all three strings must be present.
                if (!hasDevAppId())
                {
                    return false;
                }
                if (!hasPackageName())
                {
                    return false;
                }
                return hasAppKey();
            }

            @Override
            public final Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws IOException
            {
                // Parses into a separate message and merges it; on failure, the fields read so far
                // are merged before the exception propagates.
                AppUnionSdkInitReq unfinishedMessage = null;
                AppUnionSdkInitReq parsedMessage;
                try
                {
                    try
                    {
                        parsedMessage = AppUnionSdkInitReq.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        unfinishedMessage = (AppUnionSdkInitReq)e.getUnfinishedMessage();
                        // Unwraps a wrapped IOException so stream errors reach the caller as plain
                        // IOException.
                        throw e.unwrapIOException();
                    }
                }
                catch (Throwable throwable)
                {
                    if (unfinishedMessage != null)
                    {
                        mergeFrom(unfinishedMessage);
                    }
                    throw throwable;
                }
                if (parsedMessage != null)
                {
                    // Merges rather than replaces, so fields already set here survive unless the
                    // stream carries them too.
                    mergeFrom(parsedMessage);
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset)
            {
                return super.mergeUnknownFields(unknownfieldset);
            }

            @Override
            public final boolean hasDevAppId()
            {
                return (bitField0_ & 1) != 0;
            }

            @Override
            public final String getDevAppId()
            {
                // Decodes stored bytes on demand and caches the String only when they are valid
                // UTF-8, the same rule the message uses.
                Object obj = devAppId_;
                if (!(obj instanceof String))
                {
                    ByteString bytestring = (ByteString)obj;
                    obj = bytestring.toStringUtf8();
                    if (bytestring.isValidUtf8())
                    {
                        devAppId_ = obj;
                    }
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            @Override
            public final ByteString getDevAppIdBytes()
            {
                // Encodes a stored String once and keeps the ByteString in its place.
                Object obj = devAppId_;
                if (obj instanceof String)
                {
                    obj = ByteString.copyFromUtf8((String)obj);
                    devAppId_ = obj;
                    return ((ByteString) (obj));
                } else
                {
                    return (ByteString)obj;
                }
            }

            public final Builder setDevAppId(String s)
            {
                // Null is rejected up front, so the field never holds null and the getters' casts
                // stay valid.
                if (s == null)
                {
                    throw new NullPointerException();
                } else
                {
                    bitField0_ |= 1;
                    devAppId_ = s;
                    onChanged();
                    return this;
                }
            }

            public final Builder setDevAppIdBytes(ByteString bytestring)
            {
                // Accepts the bytes as given; they are decoded only when a String getter is
                // called.
                if (bytestring == null)
                {
                    throw new NullPointerException();
                } else
                {
                    bitField0_ |= 1;
                    devAppId_ = bytestring;
                    onChanged();
                    return this;
                }
            }

            public final Builder clearDevAppId()
            {
                bitField0_ &= -2;
                // The default instance's value is "", so clearing restores what a fresh builder
                // starts with.
                devAppId_ = AppUnionSdkInitReq.getDefaultInstance().getDevAppId();
                onChanged();
                return this;
            }

            @Override
            public final boolean hasPackageName()
            {
                return (bitField0_ & 2) != 0;
            }

            @Override
            public final String getPackageName()
            {
                // Same lazy decode-and-cache rule as getDevAppId.
                Object obj = packageName_;
                if (!(obj instanceof String))
                {
                    ByteString bytestring = (ByteString)obj;
                    obj = bytestring.toStringUtf8();
                    if (bytestring.isValidUtf8())
                    {
                        packageName_ = obj;
                    }
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            @Override
            public final ByteString getPackageNameBytes()
            {
                // Same encode-and-cache rule as getDevAppIdBytes.
                Object obj = packageName_;
                if (obj instanceof String)
                {
                    obj = ByteString.copyFromUtf8((String)obj);
                    packageName_ = obj;
                    return ((ByteString) (obj));
                } else
                {
                    return (ByteString)obj;
                }
            }

            public final Builder setPackageName(String s)
            {
                // Rejects null; otherwise sets bit value 2 and stores the String.
                if (s == null)
                {
                    throw new NullPointerException();
                } else
                {
                    bitField0_ |= 2;
                    packageName_ = s;
                    onChanged();
                    return this;
                }
            }

            public final Builder setPackageNameBytes(ByteString bytestring)
            {
                // Stores the bytes without a UTF-8 check and sets bit value 2.
                if (bytestring == null)
                {
                    throw new NullPointerException();
                } else
                {
                    bitField0_ |= 2;
                    packageName_ = bytestring;
                    onChanged();
                    return this;
                }
            }

            public final Builder clearPackageName()
            {
                bitField0_ &= -3;
                // Restores "" and clears bit value 2, so build() fails until the package name is
                // set again.
                packageName_ = AppUnionSdkInitReq.getDefaultInstance().getPackageName();
                onChanged();
                return this;
            }

            @Override
            public final boolean hasAppKey()
            {
                return (bitField0_ & 4) != 0;
            }

            @Override
            public final String getAppKey()
            {
                // Same lazy decode-and-cache rule, applied to the app key.
                Object obj = appKey_;
                if (!(obj instanceof String))
                {
                    ByteString bytestring = (ByteString)obj;
                    obj = bytestring.toStringUtf8();
                    if (bytestring.isValidUtf8())
                    {
                        appKey_ = obj;
                    }
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            @Override
            public final ByteString getAppKeyBytes()
            {
                // Same encode-and-cache rule, applied to the app key.
                Object obj = appKey_;
                if (obj instanceof String)
                {
                    obj = ByteString.copyFromUtf8((String)obj);
                    appKey_ = obj;
                    return ((ByteString) (obj));
                } else
                {
                    return (ByteString)obj;
                }
            }

            public final Builder setAppKey(String s)
            {
                // Rejects null; otherwise sets bit value 4 and stores the String.
                if (s == null)
                {
                    throw new NullPointerException();
                } else
                {
                    bitField0_ |= 4;
                    appKey_ = s;
                    onChanged();
                    return this;
                }
            }

            public final Builder setAppKeyBytes(ByteString bytestring)
            {
                // Stores the bytes without a UTF-8 check and sets bit value 4.
                if (bytestring == null)
                {
                    throw new NullPointerException();
                } else
                {
                    bitField0_ |= 4;
                    appKey_ = bytestring;
                    onChanged();
                    return this;
                }
            }

            public final Builder clearAppKey()
            {
                bitField0_ &= -5;
                // Restores "" and clears bit value 4, so build() fails until the app key is set
                // again.
                appKey_ = AppUnionSdkInitReq.getDefaultInstance().getAppKey();
                onChanged();
                return this;
            }

            @Override
            protected final FieldAccessorTable internalGetFieldAccessorTable()
            {
                return InitProto.appUnionSdkInitReqFieldAccessorTable.ensureFieldAccessorsInitialized(com.xiaomi.gamecenter.milink.msg.InitProto.AppUnionSdkInitReq.class, com.xiaomi.gamecenter.milink.msg.InitProto.AppUnionSdkInitReq.Builder.class);
            }

            /**
             * The builder's presence mask, with the same bit layout as the request message.
             */
            private int bitField0_;
            /**
             * Each string field holds either a String or a ByteString, the same way the message
             * fields do.
             */
            private Object devAppId_;
            private Object packageName_;
            private Object appKey_;

            private Builder()
            {
                // A fresh builder starts with "" in every field and no presence bits, matching the
                // message's private constructor.
                devAppId_ = "";
                packageName_ = "";
                appKey_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderparent)
            {
                // Nested variant: registers the parent so changes reach it, then applies the same
                // defaults.
                super(builderparent);
                devAppId_ = "";
                packageName_ = "";
                appKey_ = "";
                maybeForceBuilderInitialization();
            }
        }


    }

}
