/*
 * Maps each distribution channel constant to a fixed hex key and looks that key up in the
 * AdManager singleton's parameter table on demand. Nothing is cached: getChannelParam queries the
 * table on every call, so the result follows the table's state at call time.
 */
package app.params;

import core.AdManager;

public enum AppChannel {
    C9APP("b3ed1e73deae7aad286a2cb882c7457c"),
    GP("7d69b79cc4e7dfd169a2ba54e41b9e1a"),

    MiGP("79283bed0a5b199dfba7d2e5dd1dbe35"),
    /**
     * Uses the same key as MiGP, so getChannelParam returns the same parameter for both, though
     * they stay distinct enum values.
     */
    GP_MI("79283bed0a5b199dfba7d2e5dd1dbe35"),
    GP_LITE("a8adf3ad38c9122261f15e0fccfdf43a"),
    GP_TP("4d879c664c3d0c06a532a20ccddfe31a"),
    GP_ADMOB("9192c8fda4c233a9a241caaaf991a72c"),
    GP_MAX("c38559634a2703823a4fdff98d2f626f"),


    // oppo
    OPPO("d03f31688fe81a12e7f69a934a7e9237"),
    OPPO_INDIA("47a01c6e2234b6257b7b751a82c6a605"),

    // other
    CHANNEL_MI("fd11a0382cb950b067128c7b5b17b43a"),

    MI_NEW("ab70d5b72cfbc4586eab63bc4fcf5145"),
    MI_AndroidGo("b3b889c8d63ef1850d3f1508524848e5"),
    MiStore("f7bd1c28383bbff67481cc655f61c088"),

    SANSUNG("998be9bff8504f3f73cd5faf33cfb220"),
    HUAWEI("169c9cc0e29603e0e651a74a389c9d6b"),

    IRONSOURCE("6e153af17b5f324d26cd28e7f5d99476"),

    TapTap("f6c0b256ae10759a5993f2be526a4a39"),

    BI_HP("88d188ebbcf20fcc63ee7dc0a6856fa8"),
    BI_MI("5c31bdccb4fbe04d0d343eb9d0ce058c"),

    TCL_MAX("9e803c3c03a7942344084d6ccc0d183f"),
    TCLPad("61a230892f8ffdffb204cd68615c8168"),

    WhitePackage("023fb365332796f25f2176fcb2072904");


    private final String itemKey;

    AppChannel(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getChannelParam() {
        return AdManager.getInstance().getParam(itemKey);
    }

}
