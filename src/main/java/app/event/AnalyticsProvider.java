/*
 * Lists the providers that NotificationCenter routes events by. Each constant carries a fixed
 * opaque key string that only code in this package can read, through getKey.
 */
package app.event;

public enum AnalyticsProvider {
    CocosActivity("3ffafe3ab12be52f38e24a9dfd8d1350"),
    ShuShuEvent("cf70a2db382fdc5dcaffc1d62345108f"),
    DataTower("3f006bc6773d0a22e130d30437ec6dff"),
    DSWFBCrashlytics("cefceeefec705a55430f11d3f24315a8"),
    FirebaseEvent("d135b3a9c28b37f591102d9bf1caebf0"),
    FBPerformance("985532c5de9586255aa57aefb7c49b94"),
    BuglyEvent("72351467a27b7b7b734b5c835e2c9d82"),
    AdjustEvent("652af4e689f37c148697a19906ead983"),
    BytePlusEvent("c41efd0214ee22f20b0dd7ead8bf4535"),
    GPIRef("109dfa6e1869112dbf6d4963bc46362f"),
    TikTok("9d16b36489fe1da8592675b6df094ca4"),
    AppLuck("f83060e3d8aa328f8277bb9498a71037"),
    LocalNotification("02ed81653affa7d0c34f385db75f3a1a"),
    GooglePlayCore("4e3928a6473f612923775fa3b7925972"),
    GPGames("6ebcce60206208e9b742dd6c79f6fa33"),
    Facebook_Logger("2484aed62443029ea2677feee1ad3d84"),
    Facebook_Login("db596ec349e8047ab1389240b5594635"),
    Facebook_Share("71ad1c0004bc58370fa1fce100c09b89"),
    GameAnalytics("2135ee7080b2ad23a50385991ba0b8fe"),
    TalkingData("2d10bfd16525b1146190bd07a28961be"),
    StarFavorSplash("e8b295c3162d1c5028ad731f55ce13ec"),
    AdmobMgr("3d7bf43e867616c91fb689607d189bb2"),
    MaxMgr("1896b8a7ff9bb9d12bc3fa8678f08a3c"),
    OppoTrackMgr("80260bbb2013456f67bd5d4032805860"),
    InmobTrackMgr("07ababc259a11018857be4161d8aa06b"),
    MorePayMgr("b6764aad3456a3a983d23d37982f527e");

    /**
     * NotificationCenter logs this key when a provider has no subscription and passes it to a
     * newly built DSWEvent. Subscriptions themselves are looked up by the enum constant, not by
     * the key.
     */
    private final String key;

    AnalyticsProvider(String key) {
        this.key = key;
    }

    /**
     * Package-private, so code outside app.event cannot read the key.
     */
    String getKey() {
        return this.key;
    }
}
