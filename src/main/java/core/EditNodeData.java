package core;

import com.alibaba.fastjson2.JSONObject;

/**
 * Event info for the game, sent to it as JSON text.
 */
public class EditNodeData extends JSONObject {
}
