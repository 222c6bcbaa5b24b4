/*
 * Finds a constant of a CommonEnum enum class by scanning its constants in declaration order,
 * returning the first match or null.
 */
package com.valtabex.tutuyou.core.utils;

public class EnumUtil {
	
    /**
     * 根据Value获取枚举对象
     */
    public static <T extends CommonEnum> T getEnumByValue(Class<T> enumClass,Integer value){
        for (T t : enumClass.getEnumConstants()) {
            // value is the receiver of equals, so a null value throws instead of returning null.
            if(value.equals(t.getValue())){
                return t;
            }
        }
        return null;
    }
	

    /**
     * 根据name获取枚举对象
     */
    public static <T extends CommonEnum> T getEnumByName(Class<T> enumClass,String name){
        for (T t : enumClass.getEnumConstants()) {
            // StringUtils.equals tolerates nulls: a null name matches a constant whose name is
            // null.
            if(org.apache.commons.lang3.StringUtils.equals(name, t.getName())){
                return t;
            }
        }
        return null;
    }
	
}
