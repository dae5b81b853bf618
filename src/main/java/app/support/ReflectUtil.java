/*
 * Reflection helpers that create objects, look up public methods and read version constants by
 * class name, plus a JSON parse into a given class. The lookups catch the expected reflection
 * exceptions and return null or an empty string, so callers must check the result.
 */
package app.support;

import com.norreren.adapter.AdapterBase;
import com.norreren.util.debug.DSWDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectUtil {
    /**
     * Uses the public no-argument constructor; instantiation or access failures give null, while
     * an exception thrown by the constructor itself propagates.
     */
    public static Object newInstanceOf(Class clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    public static Object parseJson( String json, Class clazz ) {
        return  com.alibaba.fastjson2.JSONObject.parseObject(json, clazz);
    }

    public static AdapterBase getInstance(String packagePath, String method){
        return getInstanceChecked(packagePath, method, true);
    }

    /**
     * Calls the named public no-argument static method with a null receiver and casts its result
     * to AdapterBase; a non-null adapter gets runActivityInit before being returned. A result of
     * another type throws ClassCastException, which is not caught.
     */
    public static AdapterBase getInstanceChecked(String packagePath, String method, boolean checkCompareMore){
        try {
            Class clazz = Class.forName(packagePath);
            Method getInstance = clazz.getMethod(method);

            AdapterBase adapter = (AdapterBase) getInstance.invoke(null);

            if(adapter!=null){
                if(checkCompareMore){
                    adapter.runActivityInit();
                }else{
                    adapter.runActivityInit();
                }
            }

            return adapter;

        } catch (ClassNotFoundException e) {
            DSWDebug.LogW("dsw_common", "GetInstanceMethod()=> ClassNotFoundException error", e.getMessage(), " -> ", method);
        } catch (NoSuchMethodException e) {
            DSWDebug.LogW("dsw_common", "GetInstanceMethod()=> NoSuchMethodException error", e.getMessage(), " -> ", method);
        } catch (IllegalAccessException e) {
            DSWDebug.LogW("dsw_common", "GetInstanceMethod()=> IllegalAccessException error", e.getMessage(), " -> ", method);
        } catch (InvocationTargetException e) {
            DSWDebug.LogW("dsw_common", "GetInstanceMethod()=> InvocationTargetException error", e.getMessage(), " -> ", method);
        }
        return null;
    }

    /**
     * Finds a public method, declared or inherited, whose parameter types exactly match args;
     * passing no args looks for a method without parameters.
     */
    public static Method getStaticMethod(String packagePath, String method, Class... args ){

        try {
            Class clazz = Class.forName(packagePath);
            return clazz.getMethod(method, args);

        } catch (ClassNotFoundException e) {
            DSWDebug.LogW("dsw_common", "GetStaticMethod()=>", "ClassNotFoundException error", e.getMessage(), " -> ", method);
        } catch (NoSuchMethodException e) {
            DSWDebug.LogW("dsw_common", "GetStaticMethod()=>", "NoSuchMethodException error", e.getMessage(), " -> ", method);
        }
        return null;
    }

    /**
     * Reads the public static fields VERSION_NAME and VERSION_CODE, so 2.1 and 21 give " v:2.1
     * c:21", and logs that under serviceName. Any failure, including a missing field or a field of
     * the wrong type, yields "".
     */
    public static String getVersionInfo(String serviceName, String classPath){
        String ver = "";
        try{
            Class clazz = Class.forName(classPath);
            String versionInfo = " v:"+ (String) clazz.getField("VERSION_NAME").get(null);
            versionInfo += " c:"+ clazz.getField("VERSION_CODE").getInt(null);
            DSWDebug.LogI(serviceName, serviceName + versionInfo);
            ver = versionInfo;
        }
        catch (Exception e) {
            DSWDebug.LogW(serviceName, "get versionName error " + e.getMessage());
        }

        return ver;
    }

}
