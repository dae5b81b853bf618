// Stand-in for Unity's player (the game engine, not available here): it records each message the
// SDK sends to a game object, in order, so the start and the tests can show what the game received.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            // The message is only recorded, whereas Unity would deliver it to the named game
            // object.
            messages.add(new String[]{gameObject, method, message});
        }
    }
}
