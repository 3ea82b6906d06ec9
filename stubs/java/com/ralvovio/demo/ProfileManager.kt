// Stand-in for the Clash VPN core (a device-level host that is not rebuilt here): the profile
// manager interface of its service, as ProfileManagerStub serves it.
package com.ralvovio.demo

import com.github.kr328.clash.service.model.Profile
import java.util.UUID

interface ProfileManager {
    suspend fun create(type: Profile.Type, name: String, source: String): UUID
    suspend fun clone(uuid: UUID): UUID
    suspend fun setListener(uuid: UUID, listener: ProfileCallback?)
    suspend fun delete(uuid: UUID)
    suspend fun activate(uuid: UUID)
    suspend fun updateProfile(uuid: UUID, source: String, name: String, interval: Long)
    suspend fun commit(uuid: UUID)
    suspend fun getProfile(uuid: UUID): Profile?
    suspend fun getProfiles(): List<Profile>
    suspend fun getActiveProfile(): Profile?
    suspend fun saveProfile(profile: Profile)
}

/** Stand-in for the Clash VPN core: the profile listener handed over the binder. */
interface ProfileCallback
