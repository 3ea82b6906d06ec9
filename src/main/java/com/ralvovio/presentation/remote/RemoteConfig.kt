/*
 * Fetches the client configuration and version info from a set of mirror hosts, and keeps the
 * results in a preference store whose keys pass through KeyCodec and whose string values pass
 * through StringCipher. fetchHostList tries seven encoded list sources in order and parses the
 * first non-empty answer into HostEntity objects. request then sends one HTTP call per host, and
 * raceHostChecks races those calls against a 15 s timer. The winning body is parsed into a Config
 * or a Version and stored before it is emitted. If that chain fails, fetchConfig and
 * versionRequest retry against the "_hl" host CSV saved from the last Config. selectHost and
 * selectFastestHost ping the stored hosts and save the chosen one as "_h", which hostUrl and every
 * derived page URL read.
 */
package com.ralvovio.presentation.remote

import android.text.TextUtils
import com.hwangjr.rxbus.RxBus
import com.ralvovio.common.cache.DiskCache
import com.ralvovio.connect.VpnManager
import com.ralvovio.demo.AdConfig
import com.ralvovio.demo.AppContext
import com.ralvovio.demo.ArrayUtils
import com.ralvovio.demo.BoolDefaults
import okhttp3.Call
import com.ralvovio.demo.Callback
import com.ralvovio.demo.HttpClientProvider
import com.ralvovio.demo.JsonUtils
import com.ralvovio.demo.KeyCodec
import com.ralvovio.demo.Logger
import com.ralvovio.demo.NetworkUtils
import rx.Observable
import okhttp3.Callback as OkCallback
import okhttp3.OkHttpClient
import com.ralvovio.demo.PingUtils
import com.ralvovio.demo.PrefStore
import okhttp3.Request
import okhttp3.Response
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.ralvovio.demo.StringCipher
import com.ralvovio.demo.TextDecoder
import com.ralvovio.demo.UpdateManager
import com.ralvovio.presentation.bean.Animator
import com.ralvovio.presentation.bean.Config
import com.ralvovio.presentation.bean.Version
import com.ralvovio.presentation.entity.HostEntity
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.io.readBytes

/**
 * Singleton, so the preference store held in prefs is shared by every caller in the process.
 */
object RemoteConfig {
    /**
     * Stays null until the first getPrefs call. Every get and put helper goes through getPrefs.
     */
    private var prefs: PrefStore? = null

    /**
     * The source URLs are held encoded and are decoded once, when the object is initialized.
     * fetchHostList subscribes to them in the order first to seventh.
     */
    private val spareHostListUrl = StringCipher.decodeConst("2E232614477C496B354A32012F40464A2B4E370811074A2C104D1D03067819085A154D204E1629111D2D55455716364E4C5D352321")
    private val firstHostListUrl = StringCipher.decodeConst("2E232614477C496B354A32082B0C0B46290C683B141F50070B0A1B010D3113001B0145304E092915462546194B1C371557")
    private val secondHostListUrl = StringCipher.decodeConst("2E232614477C496B2042314A2D07514D330332170101461C0A511D0017791908595C542B1410274B4628515B465C270E4A542F307D0955351221200C2E0B391A56")
    private val thirdHostListUrl = StringCipher.decodeConst("2E232614477C496B224F33102543514D230C224A0B00565E074B55060C391D0C5B1D43690008211F472E57450D102B0C0B5A29242617")
    private val fourthHostListUrl = StringCipher.decodeConst("2E232614477C496B354B361625165C0B250E2A4B0C075103171F574111360D49531A502F14063D15573257594D07210F501C25383F4B442A13303D0E320C2F03400A250E29020D140A1E05560C0B11781208470757")
    private val fifthHostListUrl = StringCipher.decodeConst("2E232614477C496B354B361625165C0B2804334B0C075103171F574111360D49531A502F14063D15573257594D07210F501C25383F4B442A13303D0E320C2F03400A250E29020D140A1E05560C0B11781208470757")
    private val sixthHostListUrl = StringCipher.decodeConst("2E232614477C496B2042314A2C0F56512108334A0B01425C14490D1A0C7A0E0F511E4168020B26005B271B5B42003004561D2E38211047")
    private val seventhHostListUrl = StringCipher.decodeConst("2E232614477C496B224F33102543460B200D3E4A0016535C0C4A0B1A10")

    private fun defaultHostEntity(): HostEntity {
        return HostEntity("https://default-host.example/")
    }

    private fun loadCachedHost(): HostEntity {
        // Falls back to defaultHostEntity when the disk cache returns null for "_rch".
        return DiskCache(AppContext.get().context).get("_rch", HostEntity::class.java) ?: defaultHostEntity()
    }

    private fun getPrefs(): PrefStore {
        if (prefs == null) {
            prefs = PrefStore("_remote_config")
        }
        return prefs!!
    }

    val isEnabled: Boolean
        get() = true

    fun isCodeRegister(): Boolean {
        val defValue = BoolDefaults.codeRegister
        return getBoolean("code_r", defValue) ?: defValue
    }

    fun getCaptchaRegister(): Int {
        return getInt("captcha_r", 1) ?: 1
    }

    fun getCaptchaLogin(): Int {
        return getInt("captcha_l") ?: 1
    }

    fun getCaptchaCheckin(): Int {
        return getInt("captcha_c", 1) ?: 1
    }

    val notice: Int
        get() = getInt("notice", 1) ?: 1

    /**
     * Only a stored value of exactly 1 counts as enabled. For example, 0 or 2 both give false.
     */
    fun isCheckin(): Boolean = (getInt("checkin", 1) ?: 1) == 1

    fun getTg(): String = getString("tg", "") ?: ""

    val animatorJson: String?
        get() = getString("_ani", "")

    /**
     * Parses the JSON that saveAnimator stored under "_ani" from Config.animator.
     */
    val animators: List<Animator>?
        get() = JsonUtils.fromJsonList(animatorJson, Animator::class.java)

    fun getEmail(): String = getString("email", "") ?: ""

    val hostSource: String?
        get() = getString("host_source")

    fun getTarget(): Int? = getInt("target")

    val paymentConfig: Config.PaymentConfig?
        get() = JsonUtils.fromJson(getString("pay_config"), Config.PaymentConfig::class.java)

    val geetestUrl: String
        get() = hostUrl() + "/geetest/geetest.html"

    /**
     * The pattern captures the leading run of characters up to the first '#', '|', '+' or
     * whitespace, because inside a character class those marks are literal. For example, "HK01
     * Premium" captures "HK01".
     */
    val lineLocRegex: String
        get() = ArrayUtils.firstNotEmpty(
            getString("line_loc_regex", "") ?: "(^[^#|\\s+]*)[#|\\s+]",
            "(^[^#|\\s+]*)[#|\\s+]"
        )

    fun isLineExcludeLoc(): Boolean {
        return getBoolean("line_exclude_loc", true) ?: true
    }

    private fun saveHost(host: String?) {
        putString("_h", host)
    }

    private fun saveHostsCsv(hosts: List<String>?) {
        // Stored as one comma-joined string. hostList and loadHostListObs split it back on ",".
        putString("_hl", hosts?.joinToString(","))
    }

    private fun saveHostList(hosts: List<HostEntity>) {
        putString("_rhl", JsonUtils.toJson(hosts))
    }

    val hostList: List<String>?
        get() {
            val value = getString("_hl", "")
            // An empty stored string splits into a one-element list holding "", not into an empty
            // list.
            return value?.split(",")
        }

    fun hasInUse(): Boolean {
        // "_in" is missing until a host list has been fetched once.
        return getBoolean("_in", false) ?: false
    }

    fun isInUse(): Boolean = hasInUse()

    private fun saveHostInUse(hosts: List<HostEntity>) {
        // Only sets the flag that hasInUse reads. saveHostList stores the list itself.
        putBoolean("_in", true)
    }

    val hostname: String
        get() = loadCachedHost().host

    fun hostUrl(): String {
        // "_h" is written only by the onHostSelected lambdas in selectHost and selectFastestHost.
        return ArrayUtils.firstNotEmpty(getString("_h", "https://fallback-host.example"), "https://fallback-host.example")
    }

    val reCaptchaUrl: String
        get() = hostUrl() + "/reCAPTCHA.html"

    private fun saveLineLocRegex(lineLocRegex: String?) {
        putString("line_loc_regex", lineLocRegex)
    }

    private fun setLineExcludeLoc(excludeLoc: Boolean) {
        putBoolean("line_exclude_loc", excludeLoc)
    }

    private fun saveAnimator(animator: String?) {
        putString("_ani", animator)
    }

    private fun saveCaptchaCheckin(value: Int?) {
        putInt("captcha_c", value)
    }

    private fun saveCaptchaLogin(value: Int?) {
        putInt("captcha_l", value)
    }

    private fun saveCaptchaRegister(value: Int?) {
        putInt("captcha_r", value)
    }

    private fun saveTg(tg: String?) {
        putString("tg", tg)
    }

    private fun saveHostSource(hostSource: String?) {
        putString("host_source", hostSource)
    }

    private fun saveCodeLogin(value: Boolean?) {
        putBoolean("code_l", value)
    }

    private fun saveCodeRegister(value: Boolean?) {
        putBoolean("code_r", value)
    }

    private fun saveMalioPlans(value: Int?) {
        putInt("malio_plans", value)
    }

    private fun saveLoginless(value: Int?) {
        putInt("loginless", value)
    }

    private fun saveLoginlessLink(links: String?) {
        putString("loginlessLink", links)
    }

    private fun saveCrispKey(crispKey: String?) {
        putString("crispKey", crispKey)
    }

    private fun saveNotice(value: Int?) {
        putInt("notice", value)
    }

    private fun saveCheckin(value: Int?) {
        putInt("checkin", value)
    }

    private fun saveTarget(value: Int?) {
        putInt("target", value)
    }

    private fun saveEmail(email: String?) {
        putString("email", email)
    }

    private fun savePaymentConfig(config: Config.PaymentConfig?) {
        putString("pay_config", JsonUtils.toJson(config))
    }

    /**
     * Every field is written on each call, null ones included. When config is null, the three
     * boolean flags are stored as false.
     */
    private fun saveConfig(config: Config?) {
        saveHostsCsv(config?.hosts)
        // Each host is passed on as a "domain:" rule without scheme and trailing slash.
        VpnManager.setBypassDomains(config?.hosts?.map {
            var domain = it.replace("https://", "").replace("http://", "")
            if (domain.endsWith("/")) {
                domain = domain.substring(0, domain.length - 1)
            }
            "domain:$domain"
        }?.toTypedArray())
        VpnManager.setAclUrl(config?.aclUrl)
        saveHostSource(config?.hostSource)
        saveTarget(config?.target)
        saveEmail(config?.email)
        saveTg(config?.tg)
        saveCrispKey(config?.crisp)
        // Stored true only when the remote value is exactly 1. Any other value, or a missing one,
        // stores false.
        saveCodeRegister(config != null && config.codeRegister == 1)
        saveCodeLogin(config != null && config.codeLogin == 1)
        saveCaptchaRegister(config?.captchaRegister)
        saveCaptchaLogin(config?.captchaLogin)
        saveCaptchaCheckin(config?.captchaCheckin)
        saveNotice(config?.notice)
        saveCheckin(config?.checkin)
        saveLineLocRegex(config?.lineLocationRegex)
        setLineExcludeLoc(config != null && config.lineExcludeLoc == 1)
        saveLoginless(config?.loginless)
        saveLoginlessLink(config?.loginlessLink)
        savePaymentConfig(config?.paymentConfig)
        saveMalioPlans(config?.malioPlans)
        saveAnimator(config?.animator)
    }

    private fun getBoolean(key: String, defValue: Boolean?): Boolean? {
        // The key is encoded the same way as in putBoolean, so reads find what saveCodeRegister
        // and the other writers stored.
        return getPrefs().getBoolean(KeyCodec.encode(key))
    }

    fun fetchConfig(): Observable<Config> {
        // Any error in the first chain switches to the "_hl" CSV from the last saved Config. That
        // covers every list source failing, an empty host list, a race timeout and a parse
        // failure. No schedulers are set here, so the caller chooses the threads.
        return requestConfigUrl(fetchHostList())
            .onErrorResumeNext { requestConfigUrl(loadHostListObs()) }
    }

    val versionRequest: Observable<Version>
        get() {
            // Uses the same two-stage fallback as fetchConfig. The work runs on the io scheduler,
            // and results are delivered on the Android main thread.
            return requestVersionUrl(fetchHostList())
                .onErrorResumeNext { requestVersionUrl(loadHostListObs()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }

    fun selectHost(): Observable<String> {
        val onHostSelected: (String) -> Unit = { url ->
            Logger.log("rcm h success")
            saveHost(url)
            RxBus.get().post("host_changed", url)
        }
        // A single stored host is used without pinging. Any other count goes through
        // selectFastestHost, which always emits one URL, even if that is the fallback.
        return if (hostList?.size == 1) {
            Observable.just(hostList!![0]).doOnNext { onHostSelected(it) }
        } else {
            selectFastestHost(hostList)
        }
    }

    fun fetchProxy(): Observable<List<String>> {
        // Each source emits its own list of lines, so a subscriber can receive two lists. Because
        // this is a plain merge, an error from either source ends the stream.
        return Observable.merge(
            reqHosts("https://list-mirror.example/proxy.txt"),
            reqHosts("https://list-source.example/proxy.txt")
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
    }

    private fun loadHostListObs(): Observable<List<HostEntity>> {
        val stored = getString("_hl", "") ?: ""
        // Unlike fetchHostList, this path leaves testHost unset. An empty CSV yields one
        // HostEntity with an empty host.
        val hosts = List(stored.split(",").size) { HostEntity(stored.split(",")[it]) }
        return Observable.just(hosts)
    }

    fun refreshHosts(isIgnoreCurrentHost: Boolean = false, callback: Callback? = null) {
        // When isIgnoreCurrentHost is false, the host returned by hostUrl is filtered out, so that
        // another host gets picked. When it is true, every stored host stays in the ping race.
        Observable.from(hostList)
            .filter { if (isIgnoreCurrentHost) true else it != hostUrl() }
            .toList()
            .flatMap { selectFastestHost(it) }
            .subscribe({
                // selectFastestHost emits exactly one value, so the callback runs once per
                // successful refresh.
                if (callback != null) {
                    callback.call()
                }
            }, { it.printStackTrace() })
    }

    fun hasCrispKey(): Boolean {
        return getCrispKey().length > 0
    }

    fun getCrispKey(): String {
        return getString("crispKey", "") ?: ""
    }

    val loginlessLinks: List<String>?
        get() {
            val value = getString("loginlessLink")
            return value?.split(",")
        }

    fun isLoginlessEnabled() = isLoginless()

    fun getHostUrl(): String = hostUrl()

    fun fetchVersion() = versionRequest

    fun fetchPreferredHost() = selectHost()

    fun fetchProxyList() = fetchProxy()

    fun isLoginless(): Boolean {
        val loginless = getInt("loginless", 0) ?: 0
        // Both conditions must hold: a positive "loginless" value and a link list that is neither
        // null nor empty.
        return loginless > 0 && !loginlessLinks.isNullOrEmpty()
    }

    private fun putInt(key: String, value: Int?) {
        getPrefs().putInt(KeyCodec.encode(key), value)
    }

    private fun putBoolean(key: String, value: Boolean?) {
        getPrefs().putBoolean(KeyCodec.encode(key), value)
    }

    private fun putString(key: String, value: String?) {
        // Only string values go through StringCipher.encode. Int and boolean values are stored as
        // they are, under encoded keys.
        getPrefs().putString(KeyCodec.encode(key), StringCipher.encode(value))
    }

    private fun getInt(key: String, defValue: Int? = 0): Int? {
        return getPrefs().getInt(KeyCodec.encode(key))
    }

    private fun getString(key: String, defValue: String? = ""): String? {
        // A null result from StringCipher.decode is replaced by defValue, and that replacement is
        // the only way a default reaches callers.
        val v = StringCipher.decode(getPrefs().getString(KeyCodec.encode(key), null))
        return if (v != null) v else defValue
    }

    // Counts calls while online and refreshes the host list once the configured limit is reached.
    fun incrementAndCheckLimit(callback: Callback?): Boolean {
        // Calls made while offline leave the counter untouched and return false. For example, with
        // maxRetry 3, the first two online calls return false. The third brings "_tot" to 3,
        // resets it to 0, starts refreshHosts and returns true.
        if (NetworkUtils.isNetworkConnected()) {
            val totalNum = getInt("_tot", 0)
            putInt("_tot", if (totalNum != null) totalNum + 1 else 1)
            if ((getInt("_tot", 0) ?: 0) >= AdConfig.getInstance().maxRetry) {
                putInt("_tot", 0)
                refreshHosts(callback = callback)
                return true
            }
        }
        return false
    }

    /**
     * Generic over the parsed type. The mapper turns one HostEntity into one request Observable,
     * and the parser maps the raced body into T.
     */
    private fun <T> request(
        serverUrls: Observable<List<HostEntity>>,
        mapper: (HostEntity) -> Observable<String>,
        parser: (Observable<String>) -> Observable<T>
    ): Observable<T> {
        // Each host gets its own request, and all of them are raced in raceHostChecks. The parser
        // sees the body that wins that race.
        return serverUrls.flatMap { hosts ->
            val hostsConfigs = MutableList(hosts.size) { mapper(hosts[it]) }
            parser(raceHostChecks(hostsConfigs))
        }
    }

    private fun requestConfigUrl(hosts: Observable<List<HostEntity>>): Observable<Config> {
        return request(hosts, { host ->
            requestHost(host.host + if (host.host.endsWith("/")) "client/api/v1/config" else "/client/api/v1/config")
        }, { data ->
            data.map { JsonUtils.fromJson(it, Config::class.java) }
                .map { config ->
                    saveConfig(config)
                    config
                }
        })
    }

    private fun requestVersionUrl(hosts: Observable<List<HostEntity>>): Observable<Version> {
        return request(hosts, { host ->
            requestHost(host.host + if (host.host.endsWith("/")) "client/api/v1/version" else "/client/api/v1/version")
        }, { data ->
            data.map { JsonUtils.fromJson(it, Version::class.java) }
                .map { version ->
                    UpdateManager.getInstance().saveVersion(version)
                    version
                }
        })
    }

    private fun reqHosts(url: String): Observable<List<String>> {
        return Observable.create<List<String>> { subscriber ->
            try {
                // Reads the whole URL with a blocking call on the subscribing thread. fetchProxy
                // moves that work to a new thread. lines() splits on any line break.
                subscriber.onNext(URL(url).readBytes().toString(Charsets.UTF_8).lines())
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
    }

    private fun requestHost(url: String): Observable<String> {
        return Observable.create<String> { subscriber ->
            val client = HttpClientProvider.builder().addInterceptor(RemoteInterceptors.hostInterceptor()).build()
            client
                .newCall(Request.Builder().url(url).get().build())
                .enqueue(object : OkCallback {
                    override fun onFailure(call: Call, e: IOException) {
                        subscriber.onError(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            // Any status other than 200 closes the response and errors. Within
                            // raceHostChecks, that one host drops out without ending the race.
                            if (response.code != 200) {
                                response.close()
                                subscriber.onError(java.lang.NullPointerException())
                                return
                            }

                            val data = response.body!!.string()
                            // An empty body is also turned into an error. As a result,
                            // raceHostChecks only ever receives non-empty bodies from these calls.
                            if (!data.isNullOrEmpty()) {
                                subscriber.onNext(data)
                                subscriber.onCompleted()
                            } else {
                                subscriber.onError(java.lang.NullPointerException())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            subscriber.onError(e)
                        }
                    }
                })
        }
    }

    private fun fetchHostListText(sourceUrl: String): Observable<String> {
        return Observable.create<String> { subscriber ->
            OkHttpClient.Builder().build()
                .newCall(Request.Builder().url(sourceUrl).get().build())
                .enqueue(object : OkCallback {
                    override fun onFailure(call: Call, e: IOException) {
                        subscriber.onError(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            if (response.code != 200) {
                                response.close()
                                subscriber.onError(java.lang.NullPointerException())
                                return
                            }

                            val data = response.body!!.string()
                            if (!data.isNullOrEmpty()) {
                                // Callers receive the body only after TextDecoder.decode. The
                                // filter in fetchHostList checks that decoded text.
                                subscriber.onNext(TextDecoder.decode(data))
                                subscriber.onCompleted()
                            } else {
                                subscriber.onError(java.lang.NullPointerException())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            subscriber.onError(e)
                        }
                    }
                })
        }
    }

    /**
     * Host-list sources are subscribed one after another, and a failing source moves on to the
     * next. take(1) stops at the first non-empty body, so later sources are not requested once one
     * has answered.
     */
    private fun fetchHostList(): Observable<List<HostEntity>> {
        // If all seven sources fail, concatDelayError reports the error only after the last one
        // has been tried. That error then triggers the fallback in fetchConfig or versionRequest.
        return Observable.concatDelayError(
            fetchHostListText(firstHostListUrl),
            fetchHostListText(secondHostListUrl),
            fetchHostListText(thirdHostListUrl),
            fetchHostListText(fourthHostListUrl),
            fetchHostListText(fifthHostListUrl),
            fetchHostListText(sixthHostListUrl),
            fetchHostListText(seventhHostListUrl)
        )
            .filter { !it.isNullOrEmpty() }
            .take(1)
            .map { JsonUtils.fromJsonList(it, HostEntity::class.java) }
            .map { hosts ->
                for (it in hosts) {
                    it.testHost = it.host + if (it.host.endsWith("/")) "client/test" else "/client/test"
                }
                hosts
            }
            .flatMap { hosts ->
                if (!ArrayUtils.isEmpty(hosts)) {
                    Observable.just(hosts)
                } else {
                    // An empty parsed list is turned into an error, so the "_hl" fallback path
                    // still runs.
                    Observable.error<List<HostEntity>>(java.lang.NullPointerException())
                }
            }
            .doOnNext { saveHostList(it) }
            .doOnNext { saveHostInUse(it) }
    }

    /**
     * Pings every host at once through flatMap, and the first reply with a non-negative delay
     * wins. This means the host that answers first is picked, not necessarily the one with the
     * smallest delay value.
     */
    private fun selectFastestHost(hostnames: List<String>?): Observable<String> {
        val onHostSelected: (String) -> Unit = { url ->
            Logger.log("rcm h success")
            saveHost(url)
            RxBus.get().post("host_changed", url)
        }

        return Observable.from(hostnames)
            .flatMap { hostname ->
                PingUtils.ping(hostname, 1)
                    .onErrorReturn { -1L }
                    .map { v ->
                        val h = HostEntity()
                        h.delay = v
                        h.host = hostname
                        Logger.log("ch $hostname $v")
                        h
                    }
            }
            .filter { it.delay >= 0L }
            .take(1)
            .map { it.host }
            .switchIfEmpty(Observable.just("https://fallback-host.example"))
            .doOnNext { onHostSelected(it) }
    }

    /**
     * Races all host requests against a 15 s timer. The first non-empty response body is passed
     * on and ends the race, and a failing host does not end it. An empty body ends the stream
     * without error. If the timer fires before any body arrived, the stream errors, so a slow host
     * set falls through to the caller's onErrorResumeNext.
     */
    private fun raceHostChecks(observables: MutableList<Observable<String>>): Observable<String> {
        // Timeout marker; compared by reference so a response body with the same text is not mistaken for it.
        val signal = "null"
        // Set by the first real body. After that, a late timer signal ends the stream quietly
        // instead of raising an error.
        var answered = false

        // This adds the timer to the caller's list, so it is merged together with the host
        // requests.
        observables.add(Observable.timer(15000L, TimeUnit.MILLISECONDS).map { signal })

        return Observable.mergeDelayError(observables)
            .takeWhile { config ->
                if (TextUtils.isEmpty(config)) {
                    false
                } else if (config === signal) {
                    !answered
                } else {
                    answered = true
                    true
                }
            }
            .flatMap { config ->
                if (config === signal) {
                    // Reaching this point means no body arrived within 15 s. The error goes up to
                    // the caller's onErrorResumeNext.
                    Observable.error<String>(java.lang.NullPointerException())
                } else {
                    Observable.just(config)
                }
            }
            .take(1)
    }
}
