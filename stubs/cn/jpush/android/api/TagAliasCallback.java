/*
 * Stand-in for the JPush client SDK (see JPushInterface): the alias callback type.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
