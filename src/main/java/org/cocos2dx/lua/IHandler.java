/*
 * Each call gets AppInterface's single instance, and the string it returns becomes callFunction's
 * result.
 */
package org.cocos2dx.lua;

// 一个Lua可调用的Java功能，按功能名注册在AppInterface中
interface IHandler {
    String handle(AppInterface thisObj, String functionName, String arg1, String arg2) throws Exception;
}
