/*
 * Serves the profile-manager interface over Android Binder by decoding each incoming transaction
 * and forwarding it to the wrapped ProfileManager. onTransact picks a branch by transaction code
 * and checks the interface token. It then reads the arguments from the data parcel in a fixed
 * order and hands the reply parcel to suspendTransaction. The block given to suspendTransaction
 * calls the matching interface method, which only delegates to service, and writes an exception
 * header plus any result into the reply. A caller must use the codes and descriptor from the
 * companion and write arguments in exactly the order each branch reads them.
 */
package com.ralvovio.demo

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.kaidl.suspendTransaction
import java.util.UUID

/**
 * The class implements ProfileManager itself, so the unqualified calls inside the
 * suspendTransaction blocks resolve to the delegating overrides further down.
 */
public class ProfileManagerStub(
    private val service: ProfileManager,
) : Binder(), ProfileManager {
    /**
     * Returning the same DESCRIPTOR that enforceInterface checks keeps the token reported to
     * callers and the token required from them identical.
     */
    public override fun getInterfaceDescriptor(): String? = DESCRIPTOR

    public override fun onTransact(
        code: Int,
        data: Parcel,
        reply: Parcel?,
        flags: Int,
    ): Boolean = when (code) {
        TRANSACTION_create -> {
            // Every branch follows this shape: with a null reply parcel nothing is read or run,
            // and the branch returns false. Otherwise it returns true once the work is handed to
            // suspendTransaction.
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                // The type travels as its enum ordinal, so 0 maps to the first declared
                // Profile.Type. Reordering the enum changes what a sent number means, and an
                // out-of-range int throws.
                val type = Profile.Type.values()[data.readInt()]
                // The !! makes a null string written by the caller fail with a
                // NullPointerException instead of reaching create.
                val name = data.readString()!!
                val source = data.readString()!!
                suspendTransaction(data, reply) {
                    val __result = create(type, name, source)
                    it.writeNoException()
                    // The new UUID is sent with Java serialization, the same encoding every branch
                    // here uses to read UUID arguments.
                    it.writeSerializable(__result)
                }
                true
            } ?: false
        }
        TRANSACTION_clone -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                // If the parcel holds null or a non-UUID object, this cast throws before clone is
                // reached.
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) {
                    val __result = clone(uuid)
                    it.writeNoException()
                    it.writeSerializable(__result)
                }
                true
            } ?: false
        }
        TRANSACTION_setListener -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                // An int flag precedes the optional listener: non-zero means a strong binder
                // follows, and zero means null is passed to setListener with no binder read.
                val listener = if (0 != data.readInt()) {
                    // BinderInterfaces.asInterface turns the raw binder into a ProfileCallback, so
                    // setListener receives an interface object rather than an IBinder.
                    BinderInterfaces.asInterface(data.readStrongBinder(),
                        ProfileCallback::class)
                } else null
                suspendTransaction(data, reply) {
                    setListener(uuid, listener)
                    it.writeNoException()
                }
                true
            } ?: false
        }
        TRANSACTION_delete -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) {
                    delete(uuid)
                    it.writeNoException()
                }
                true
            } ?: false
        }
        TRANSACTION_activate -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) {
                    activate(uuid)
                    it.writeNoException()
                }
                true
            } ?: false
        }
        TRANSACTION_updateProfile -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                // The order here is source then name, the reverse of create's name then source. A
                // caller that swaps them passes the strings into the wrong parameters without any
                // error.
                val source = data.readString()!!
                val name = data.readString()!!
                // The interval is read as a raw 64-bit long and passed on unchanged, with no range
                // check here.
                val interval = data.readLong()
                suspendTransaction(data, reply) {
                    updateProfile(uuid, source, name, interval)
                    it.writeNoException()
                }
                true
            } ?: false
        }
        TRANSACTION_commit -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) {
                    commit(uuid)
                    it.writeNoException()
                }
                true
            } ?: false
        }
        TRANSACTION_getProfile -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                val uuid = data.readSerializable() as UUID
                suspendTransaction(data, reply) {
                    val __result = getProfile(uuid)
                    it.writeNoException()
                    // A nullable result is framed by a presence int. For a missing profile the
                    // reply holds only the no-exception header and 0. A found one holds 1 followed
                    // by the profile's own parcel fields.
                    if (null != __result) {
                        it.writeInt(1)
                        __result.writeToParcel(it, 0)
                    } else {
                        it.writeInt(0)
                    }
                }
                true
            } ?: false
        }
        TRANSACTION_getProfiles -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                suspendTransaction(data, reply) { parcel ->
                    val __result = getProfiles()
                    parcel.writeNoException()
                    // The list is framed as its size followed by each profile flattened in order.
                    // An empty list writes 0 and nothing more, so a reader must loop exactly size
                    // times.
                    parcel.writeInt(__result.size)
                    __result.forEach { it.writeToParcel(parcel, 0) }
                }
                true
            } ?: false
        }
        TRANSACTION_getActiveProfile -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                suspendTransaction(data, reply) {
                    val __result = getActiveProfile()
                    it.writeNoException()
                    // This uses the same 1/0 presence framing as getProfile, so both replies can
                    // be decoded the same way.
                    if (null != __result) {
                        it.writeInt(1)
                        __result.writeToParcel(it, 0)
                    } else {
                        it.writeInt(0)
                    }
                }
                true
            } ?: false
        }
        TRANSACTION_saveProfile -> {
            reply?.let { _ ->
                data.enforceInterface(DESCRIPTOR)
                // The profile is rebuilt from the data parcel through Profile.CREATOR, so its
                // fields must appear in the order that creator reads them.
                val profile = Profile.CREATOR.createFromParcel(data)
                suspendTransaction(data, reply) {
                    saveProfile(profile)
                    it.writeNoException()
                }
                true
            } ?: false
        }
        else -> super.onTransact(code, data, reply, flags)
    }

    /**
     * Each override from here on forwards its arguments unchanged to service and returns its
     * result as is.
     */
    public override suspend fun delete(uuid: UUID): Unit = service.delete(uuid)

    public override suspend fun getProfile(uuid: UUID): Profile? = service.getProfile(uuid)

    public override suspend fun updateProfile(
        uuid: UUID,
        source: String,
        name: String,
        interval: Long,
    ): Unit = service.updateProfile(uuid, source, name, interval)

    public override suspend fun setListener(uuid: UUID, listener: ProfileCallback?): Unit = service.setListener(
        uuid, listener)

    public override suspend fun clone(uuid: UUID): UUID = service.clone(uuid)

    public override suspend fun activate(uuid: UUID): Unit = service.activate(uuid)

    public override suspend fun create(
        type: Profile.Type,
        name: String,
        source: String,
    ): UUID = service.create(type, name, source)

    public override suspend fun getActiveProfile(): Profile? = service.getActiveProfile()

    public override suspend fun getProfiles(): List<Profile> = service.getProfiles()

    public override suspend fun commit(uuid: UUID): Unit = service.commit(uuid)

    public override suspend fun saveProfile(profile: Profile): Unit = service.saveProfile(profile)

    public companion object {
        private const val DESCRIPTOR: String =
            "com.github.kr328.clash.service.remote.IProfileManager"

        // The codes run consecutively from FIRST_CALL_TRANSACTION, here +0 through +10. Inserting
        // or renumbering one shifts the meaning of codes a caller already uses.
        private const val TRANSACTION_create: Int = IBinder.FIRST_CALL_TRANSACTION + 0

        private const val TRANSACTION_clone: Int = IBinder.FIRST_CALL_TRANSACTION + 1

        private const val TRANSACTION_setListener: Int = IBinder.FIRST_CALL_TRANSACTION + 2

        private const val TRANSACTION_delete: Int = IBinder.FIRST_CALL_TRANSACTION + 3

        private const val TRANSACTION_activate: Int = IBinder.FIRST_CALL_TRANSACTION + 4

        private const val TRANSACTION_updateProfile: Int = IBinder.FIRST_CALL_TRANSACTION + 5

        private const val TRANSACTION_commit: Int = IBinder.FIRST_CALL_TRANSACTION + 6

        private const val TRANSACTION_getProfile: Int = IBinder.FIRST_CALL_TRANSACTION + 7

        private const val TRANSACTION_getProfiles: Int = IBinder.FIRST_CALL_TRANSACTION + 8

        private const val TRANSACTION_getActiveProfile: Int = IBinder.FIRST_CALL_TRANSACTION + 9

        private const val TRANSACTION_saveProfile: Int = IBinder.FIRST_CALL_TRANSACTION + 10

        // These public properties expose the private descriptor and transaction codes, so code
        // outside this class can build matching transactions.
        public val descriptor: String = DESCRIPTOR

        public val codeCreate: Int = TRANSACTION_create

        public val codeClone: Int = TRANSACTION_clone

        public val codeSetListener: Int = TRANSACTION_setListener

        public val codeDelete: Int = TRANSACTION_delete

        public val codeActivate: Int = TRANSACTION_activate

        public val codeUpdateProfile: Int = TRANSACTION_updateProfile

        public val codeCommit: Int = TRANSACTION_commit

        public val codeGetProfile: Int = TRANSACTION_getProfile

        public val codeGetProfiles: Int = TRANSACTION_getProfiles

        public val codeGetActiveProfile: Int = TRANSACTION_getActiveProfile

        public val codeSaveProfile: Int = TRANSACTION_saveProfile
    }
}
