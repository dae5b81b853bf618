/*
 * Holds a set of parameter values as public static final Strings. Each one is filled once by
 * passing a lookup key to lookupParam, which asks the AdManager singleton's getParam for the
 * value. The first block uses 32-character hex strings as keys, and the second uses each field's
 * own name as its key. All lookups run together, in declaration order, when the class is first
 * initialized. AdManager must therefore be ready before any field here is read, and the values do
 * not change afterwards.
 */
package app.params;

import core.AdManager;

/**
 * Declared abstract and given only static members, so it is never created with new: callers read
 * the fields directly, and a subclass can reuse the protected lookupParam. Each field is set by a
 * method call rather than a constant expression, so the compiler does not copy its value into
 * other classes. The first read of any field from elsewhere therefore triggers initialization of
 * the whole class.
 */
public abstract class ParamKeys {
    // Resolves a hashed key through the shared parameter table
    protected static String lookupParam(String paramName) {
        // Fetches the singleton on each call instead of keeping it, so each of the 181 field
        // initializers below goes through getInstance separately. Whatever getParam returns,
        // including for a key the table lacks, is passed back unchanged and becomes that field's
        // value.
        return AdManager.getInstance().getParam(paramName);
    }

    /**
     * Static initializers run top to bottom in source order, so this is the first lookup made and
     * deepLink at the end is the last. If any lookup throws, class initialization fails with
     * ExceptionInInitializerError. Later uses of ParamKeys in that class loader then fail with
     * NoClassDefFoundError, leaving none of the fields usable.
     */
    public static final String paramKey01 = lookupParam("1797d78f4db29f9d43caed087f46409b");
    public static final String paramKey02 = lookupParam("fd1fec8decbec97bb579a04be2586183");
    /**
     * The numeric suffixes follow each field's position in this block. This third entry has a
     * descriptive name in place of paramKey03, and the next, appUpdateMode, takes the place of
     * paramKey04, so numbering resumes at paramKey05. The name is not checked by any code; the
     * field holds only what the table returns for its hex key.
     */
    public static final String splashCountDown = lookupParam("f58d19163e267e2e40ac27a5986599c5");
    public static final String appUpdateMode = lookupParam("0151fa32a0e4b435dfd7d55eb90444c1");
    public static final String paramKey05 = lookupParam("901ad6f5ea87fa7b866c08964207e14c");
    public static final String paramKey06 = lookupParam("0ea18a8dec117e07be8d6c0ec4b195fd");
    /**
     * Seventh slot, named in place of paramKey07. Renaming a field here changes nothing at
     * runtime, because only the string argument decides which entry is looked up. Changing that
     * string, by contrast, points the field at another entry, or at one the table may not have.
     */
    public static final String shareDialogConfig = lookupParam("85536ef44a6709eac054d8b762efcd54");
    public static final String paramKey08 = lookupParam("365cd3660f0ebe199d4cf4879497a4d9");
    public static final String paramKey09 = lookupParam("ddf182dfda1c3a7ead0b6539b51a4a79");
    public static final String paramKey10 = lookupParam("7cb2ff0e34c3bb56418ef0a17b5d1b2d");
    public static final String paramKey11 = lookupParam("928eed4a275da5ba1713d25017f06af3");
    public static final String paramKey12 = lookupParam("ead9f54829996ddcb69431aa1385be84");
    public static final String paramKey13 = lookupParam("b103f2762b8b71576c9d20ec67d45ee7");
    public static final String paramKey14 = lookupParam("238384b994d8be5d4c670a752473380f");
    /**
     * To add a parameter, append a new field with its key. Inserting one in the middle changes no
     * existing value, since each field is looked up by its own string, but it breaks the match
     * between suffix and position.
     */
    public static final String paramKey15 = lookupParam("0f1194bd7231737f15a0578e8d6e26e8");
    public static final String paramKey16 = lookupParam("9d1622697c650171f915a07ab9c34878");
    public static final String paramKey17 = lookupParam("02424839b7e09f78154ec4b980fd3b52");
    public static final String paramKey18 = lookupParam("4868426a31dd41f4d406120270b8ef4e");
    public static final String paramKey19 = lookupParam("c192804c9a638df3c4c4b1e9b4f9cb77");
    public static final String paramKey20 = lookupParam("1c7ece817133e319021cbedda9b4f253");
    public static final String paramKey21 = lookupParam("19d182c6b8aba1195af79a28d0c686e3");
    public static final String paramKey22 = lookupParam("a07d6eb4659aa4c58c4f7636d010ab0c");
    public static final String paramKey23 = lookupParam("ad1d6e28ac15fdf8309eb3cb201eddc2");
    public static final String paramKey24 = lookupParam("e1d3f4a530be13689bd13c6d74fd8b75");
    public static final String paramKey25 = lookupParam("45d990dc20375014c35bbf02af56b7f2");
    public static final String paramKey26 = lookupParam("7634695428600a321998212f8410904f");
    public static final String paramKey27 = lookupParam("50353f3efa46e26328bde8788e685520");
    /**
     * shareDialogType, shareConfirmText and shareCancelText fill slots 28 to 30, taking the place
     * of paramKey28 to paramKey30 in the count.
     */
    public static final String shareDialogType = lookupParam("679bad18d2e048f15d56f6f55ec767dc");
    public static final String shareConfirmText = lookupParam("13b7c1f267cbe16bf5450f94f2d9388c");
    public static final String shareCancelText = lookupParam("3c6f6a87ecea2933e7a313f6b88d47b3");
    public static final String paramKey31 = lookupParam("afc4e93620eea9b23c93767a81df8a5a");
    public static final String paramKey32 = lookupParam("2ae14db541f663439c603e511171863e");
    public static final String paramKey33 = lookupParam("f6054de6a82efc4d891c6fa46cf2d202");
    public static final String paramKey34 = lookupParam("313fee83164c213a2b17e3795b673c96");
    public static final String paramKey35 = lookupParam("7bff24ec8a52cf26a2b1893a06e31d37");
    public static final String paramKey36 = lookupParam("62aa66010134baa07c8d3f2c8a7b5d23");
    public static final String paramKey37 = lookupParam("9a10900405921d2a68cfd9cc926fe534");
    public static final String paramKey38 = lookupParam("673f26dd253a977c721a3ad5aef938e8");
    public static final String paramKey39 = lookupParam("3f2f117f009338d1d376e7e0a92bbc8b");
    public static final String paramKey40 = lookupParam("9e540f8cd5ac633b0b96170de30da6e0");
    public static final String paramKey41 = lookupParam("76a303da4d9fca498a64bc63de329ff5");
    public static final String paramKey42 = lookupParam("1bef77f25eadbf81a83f2ff57fcbcb22");
    public static final String paramKey43 = lookupParam("390c9e32842a8371bf56646b64b21fcb");
    public static final String paramKey44 = lookupParam("4a37c6e00cc676a8e96809f3f20d9166");
    /**
     * The JVM guards class initialization. If two threads touch ParamKeys at once, one runs all
     * the lookups and the other blocks until they finish, so a slow getParam stalls every thread
     * that first reads any of these fields.
     */
    public static final String paramKey45 = lookupParam("4a9f112c7e918a92abc32de0fd3de98c");
    public static final String paramKey46 = lookupParam("3b06790a2def64b3d687f23a1ee1c785");
    public static final String paramKey47 = lookupParam("c14546e0260e4e412b54a3afa7dd59dc");
    public static final String paramKey48 = lookupParam("5caffcfc86e86375f3b47c30e939d0a6");
    public static final String paramKey49 = lookupParam("5bf62d7f8638a89fc3ebdd079980d357");
    public static final String paramKey50 = lookupParam("c4084b4457ae6ad6c07f27e13f9cbfe0");
    public static final String paramKey51 = lookupParam("3951521c9b210129eb3fafa384d666a8");
    public static final String paramKey52 = lookupParam("5c30a23585e37017d10d6a37eebfd621");
    public static final String paramKey53 = lookupParam("353d5e32b5eb77a3126eee589a9412cb");
    public static final String paramKey54 = lookupParam("4fde0bcfc4df2b3a04af8f7179731d08");
    public static final String paramKey55 = lookupParam("1ef783306359a8185a83569921874cc1");
    public static final String paramKey56 = lookupParam("0814a9a01b240965eec487576aa828b3");
    public static final String paramKey57 = lookupParam("9eecdd8ef47e102f7e109f67389e2d99");
    public static final String paramKey58 = lookupParam("1d5d2d98f555cbbc312c3cf73432d1c6");
    public static final String paramKey59 = lookupParam("e37931f8cbd9eb8df59ce43c157bb301");
    public static final String paramKey60 = lookupParam("9734e1167de9ccc21c57b75022d0840b");
    public static final String paramKey61 = lookupParam("caa917512aac134f5c07c3e0eb74e999");
    public static final String paramKey62 = lookupParam("debd48e850846ba58b4b7126c06d1f81");
    public static final String paramKey63 = lookupParam("68414796b7e390d53c31dcebba7e869f");
    public static final String paramKey64 = lookupParam("960cd6a2960c3a7b1db76b605b9097e1");
    public static final String paramKey65 = lookupParam("d65430f1753ddcf6d87dd6daacd6d706");
    public static final String paramKey66 = lookupParam("e94edc60710669bb6906426f76d02f05");
    public static final String paramKey67 = lookupParam("d1285dd457f59bed01aceeffc78286d7");
    public static final String paramKey68 = lookupParam("299e336ce77d652ba495235184f33d33");
    public static final String paramKey69 = lookupParam("fde71bdaa710694616628f05883aa833");
    public static final String paramKey70 = lookupParam("3f13989735b590931396bf7c18271acb");
    public static final String paramKey71 = lookupParam("347fe69cec9ddc80272ec6d4f6febdc7");
    public static final String paramKey72 = lookupParam("859f992095a220d6e6762749fe714c75");
    public static final String paramKey73 = lookupParam("874cffa27cce924d249099cecf0d026b");
    public static final String paramKey74 = lookupParam("9996b2e9943c10fa3b4c98a194c6fc6b");
    /**
     * Each value is read from the table exactly once per class loader. A change to AdManager's
     * table after initialization never shows through these fields, unlike
     * AppChannel.getChannelParam, which queries the table on every call.
     */
    public static final String paramKey75 = lookupParam("79c0b597d517d2f135c183c826723625");
    public static final String paramKey76 = lookupParam("a3dd38fc1f1398687c78bbc179315520");
    public static final String paramKey77 = lookupParam("2b465be20be28f8e67563d4634c2d2a4");
    public static final String paramKey78 = lookupParam("5eb8dd0d410dd4c35158a5c1dded215c");
    public static final String paramKey79 = lookupParam("3c4ac8d2af380994d71dad351b6fbc16");
    public static final String paramKey80 = lookupParam("506d161df747cd95401bf0520d5b4f14");
    public static final String paramKey81 = lookupParam("2949799e3fbe7aa39e2b5756ca5a3512");
    public static final String paramKey82 = lookupParam("8b9c6c700cb297811b2b1c5bcc87c0e1");
    public static final String paramKey83 = lookupParam("22535d01a145d1d0550b435628848a7b");
    public static final String paramKey84 = lookupParam("a8fb99ecc74e99332a61c9b77a2f858b");
    public static final String paramKey85 = lookupParam("fa2f41ccf017da1c165d3e431db22895");
    public static final String paramKey86 = lookupParam("0317da773fdee737505d46c6c43113cd");
    public static final String paramKey87 = lookupParam("e8a5d436345e6c9fdab7498a3f45af86");
    public static final String paramKey88 = lookupParam("ef824b104631b2a829d30a59163e5875");
    public static final String paramKey89 = lookupParam("000571317d4489c9275be8ac8fecb38a");
    public static final String paramKey90 = lookupParam("0cd6aa68c17f4a4e2f618836a1f1aa04");
    public static final String paramKey91 = lookupParam("77ea9c0479d4a5273deeeec8543865fb");
    public static final String paramKey92 = lookupParam("8eacee0a0d9c92288462d727c9631675");
    public static final String paramKey93 = lookupParam("d9170033430d01de216af8fdb20c1e58");
    public static final String paramKey94 = lookupParam("fc093c95d8e315eee161aec10151fbde");
    public static final String paramKey95 = lookupParam("cd28793f5a4490f9170924ffa7354e2e");
    public static final String paramKey96 = lookupParam("e44ec259debdb5c89cf93e7e30d6e6af");
    public static final String paramKey97 = lookupParam("22a1f8eb80f88bedd19582eff82c2404");
    public static final String paramKey98 = lookupParam("77bbb52c4462c6b43e08ed95bcf75525");
    public static final String paramKey99 = lookupParam("2137bc83bd1ab4993c03829b1c1891b7");
    public static final String paramKey100 = lookupParam("3ce2322a84789fd74bfad32bd14e78f2");
    public static final String paramKey101 = lookupParam("e0baa3094913fd4040b54138a6e48cc1");
    public static final String paramKey102 = lookupParam("1221271ded91ca142e88211b57102bba");
    public static final String paramKey103 = lookupParam("8bbabde3498d7b539cc6f6743bb12e39");
    public static final String paramKey104 = lookupParam("f04a7c7adebe1a55e09a9a7fbe3d4d36");
    public static final String paramKey105 = lookupParam("10bac2e706a1577442aeef478db57054");
    public static final String paramKey106 = lookupParam("fa87af34dee0993a78a9beb8b9521187");
    public static final String paramKey107 = lookupParam("44d9464af37594db53a44d78f66cff25");
    public static final String paramKey108 = lookupParam("acdcf70341bf7fc2351b4eded4e9e4e6");
    public static final String paramKey109 = lookupParam("e9ad2983fd914b4a4b3366bf83ee34b8");
    public static final String paramKey110 = lookupParam("fbe980bd8edcc0c0743020b0d7d3b334");
    public static final String paramKey111 = lookupParam("5a01c3a7bde9effd18abc0fea29711de");
    /**
     * adConfigSuffix and revenueRuleSuffix fill slots 112 and 113. Despite the names, nothing here
     * joins them to other strings, so any use as a suffix happens where they are read.
     */
    public static final String adConfigSuffix = lookupParam("8fe255f7e88246d38b5b1b4c72aef6c7");
    public static final String revenueRuleSuffix = lookupParam("35fe931b1d4ccf87477f2f1039fa2ca6");
    public static final String paramKey114 = lookupParam("4934e1a3dcb41a6a9d6600f1893e9310");
    /**
     * Slots 115 to 121 mix descriptive names with one numbered field, paramKey119. Each is still a
     * plain table lookup, and nothing here ties a name to the code that reads it.
     */
    public static final String starFavorSplashKey = lookupParam("cd67ab205a9b7dbfe51cc228c590fcda");
    public static final String appLuckKey = lookupParam("3ad302ba381c4f055b68279ac0b4f262");
    public static final String admobMgrKey = lookupParam("bfcea00547312b07759e474b5e0742da");
    public static final String maxMgrKey = lookupParam("713b20c363949735b13d2812abc18c53");
    public static final String paramKey119 = lookupParam("957a8be7003102f1c5178866dbecfbc9");
    /**
     * Similar in name to AD_MEDIATED_PLATFORM_DATA below, but this field passes a hex key while
     * that one passes its own name, so the two can hold different values.
     */
    public static final String mediatedPlatformDataKey = lookupParam("0a9967a756009bfdeea274531e0f3e24");
    public static final String morePayMgrKey = lookupParam("74198d7105ca333639c39aab3a6c1fc9");
    public static final String paramKey122 = lookupParam("e3180be03b3bf9bf48c754715397429d");
    public static final String paramKey123 = lookupParam("4451e46c50d99cba5a4b762c6f170b35");
    public static final String paramKey124 = lookupParam("4832a99c6d5052e0f669b2eb252f8c0f");
    /**
     * Last hex-keyed entry, slot 125. Every slot from 1 to 125 appears exactly once, with the
     * descriptive names standing in for the missing paramKeyNN numbers.
     */
    public static final String paramKey125 = lookupParam("becdf3a76466674117146f170592a42d");

    /**
     * Named keys resolve through the same parameter table, under their own names.
     */
    public static final String GAME_COUNT = lookupParam("GAME_COUNT");
    /**
     * From GAME_COUNT through deepLink, the lookup string equals the field name, so ROUND_COUNT
     * asks the table for "ROUND_COUNT". The field holds whatever the table maps that name to,
     * which need not be the name itself, so code that compares a field with its literal name
     * depends on the table's content.
     */
    public static final String ROUND_COUNT = lookupParam("ROUND_COUNT");
    public static final String STAGE = lookupParam("STAGE");
    public static final String TRACKER_KEY = lookupParam("TRACKER_KEY");
    public static final String MAP_KEY = lookupParam("MAP_KEY");
    public static final String AD_UNITS = lookupParam("AD_UNITS");
    public static final String ELAPSED_TIME = lookupParam("ELAPSED_TIME");
    public static final String LOADING_TIMING = lookupParam("LOADING_TIMING");
    /**
     * Values come back as String, so a threshold or ratio read here must be parsed by the caller.
     * That parsing, and any failure of it, happens where the value is used, not here.
     */
    public static final String REVENUE_THRESHOLD = lookupParam("REVENUE_THRESHOLD");
    public static final String REVENUE_RATIO = lookupParam("REVENUE_RATIO");
    public static final String REVENUE_CONFIG = lookupParam("REVENUE_CONFIG");
    public static final String SCREEN_OPTION_PRIMARY = lookupParam("SCREEN_OPTION_PRIMARY");
    public static final String SCREEN_OPTION_SECONDARY = lookupParam("SCREEN_OPTION_SECONDARY");
    public static final String SUCCESS_TRIGGER_EVENT = lookupParam("SUCCESS_TRIGGER_EVENT");
    public static final String TIMER_EVENT_KEY = lookupParam("TIMER_EVENT_KEY");
    public static final String ACTION_NAME = lookupParam("ACTION_NAME");
    public static final String SEND_SHUSHU_KEY = lookupParam("SEND_SHUSHU_KEY");
    public static final String PRODUCT_ID = lookupParam("PRODUCT_ID");
    public static final String NETWORK = lookupParam("NETWORK");
    public static final String ATTRIBUTION_STATUS = lookupParam("ATTRIBUTION_STATUS");
    public static final String ACCOUNT_ID = lookupParam("ACCOUNT_ID");
    public static final String AUTO_INIT = lookupParam("AUTO_INIT");
    public static final String CP_PLACE_ID = lookupParam("CP_PLACE_ID");
    public static final String AD_PLACE_ID = lookupParam("AD_PLACE_ID");
    public static final String AD_MEDIATED_PLATFORM_DATA = lookupParam("AD_MEDIATED_PLATFORM_DATA");
    public static final String AD_EVENT_NAME = lookupParam("AD_EVENT_NAME");
    public static final String INIT_SUCCESS = lookupParam("INIT_SUCCESS");
    public static final String KEY_PLATFORM = lookupParam("KEY_PLATFORM");
    public static final String KEY_AD_TYPE = lookupParam("KEY_AD_TYPE");
    public static final String KEY_ERROR_CODE = lookupParam("KEY_ERROR_CODE");
    public static final String KEY_ERROR_MESSAGE = lookupParam("KEY_ERROR_MESSAGE");
    public static final String KEY_NETWORK_NAME = lookupParam("KEY_NETWORK_NAME");
    public static final String KEY_PLACEMENT_NAME = lookupParam("KEY_PLACEMENT_NAME");
    public static final String KEY_COST_TIME = lookupParam("KEY_COST_TIME");
    /**
     * Naming shifts to lower camel case here, but the rule is the same: the string passed is
     * spelled exactly like the field. Keeping the two alike is what lets a reader find the table
     * entry from the field's name.
     */
    public static final String cmpShowResult = lookupParam("cmpShowResult");
    public static final String cmpConsentStatus = lookupParam("cmpConsentStatus");
    public static final String cmpFirstLaunch = lookupParam("cmpFirstLaunch");
    public static final String cmpFlow = lookupParam("cmpFlow");
    public static final String userIdKey = lookupParam("userIdKey");
    public static final String openStoreSuccess = lookupParam("openStoreSuccess");
    public static final String openStoreFailed = lookupParam("openStoreFailed");
    public static final String payData = lookupParam("payData");
    public static final String payState = lookupParam("payState");
    public static final String payList = lookupParam("payList");
    public static final String loginData = lookupParam("loginData");
    public static final String listData = lookupParam("listData");
    public static final String appUpdateKey = lookupParam("appUpdateKey");
    public static final String flexibleUpdate = lookupParam("flexibleUpdate");
    public static final String videoAdReward = lookupParam("videoAdReward");
    public static final String permissionsFinish = lookupParam("permissionsFinish");
    public static final String fcmEventKey = lookupParam("fcmEventKey");
    public static final String fcmEventValue = lookupParam("fcmEventValue");
    public static final String eventInfo = lookupParam("eventInfo");
    public static final String enterForeground = lookupParam("enterForeground");
    public static final String ecpmPlaceholder = lookupParam("ecpmPlaceholder");
    /**
     * Last initializer. Once it returns, initialization of ParamKeys is complete and all 181
     * fields hold their final values.
     */
    public static final String deepLink = lookupParam("deepLink");
}
