/*
 * Wraps an API response as a code, a message, a typed payload and three untyped extra slots. Each
 * response starts from a result enum, through a constructor or the static success/fail factories.
 * The factories then call chaining setters to replace the message or data. Each setter returns
 * this, so fail().setData(x).setMessage(m) builds a response in one expression.
 */
package com.valtabex.tutuyou.core.utils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import org.apache.commons.lang3.builder.ToStringBuilder;

@ApiModel(value = "全局返回实体")
@Data
public class GlobalReponse<T> {
	@ApiModelProperty(value = "    1000, 操作成功\r\n" + 
			"    9999, 操作失败\r\n" + 
			"    8009, 用户已存在\r\n" + 
			"    8008, 验证码错误或已过期!\r\n" + 
			"    8001, 用户不存在\r\n"+ 
			"    8002, 密码错误\r\n" + 
			"    8003, 登陆成功\r\n" + 
			"    8004, token刷新成功\r\n" + 
			"    8005, token刷新失败\r\n" + 
			"    8006,账号被禁用,\r\n" + 
			"\t 8007,无效的token")
	private Integer code;
	private String message;
	@ApiModelProperty(value = "只有在code=1000的时候才会有data数据")
	private T data;
	
	private Object data1;
	
	private Object data2;
	
	private Object data3;
	
	public GlobalReponse() {

	}

	/**
	 * Copies code and message from the enum; all data fields stay null.
	 */
	public GlobalReponse(GlobalReponseResultEnum grre) {
		this.code = grre.getCode();
		this.message = grre.getMessage();
	}

	public GlobalReponse(GlobalReponseResultEnum grre,T data) {
		this.code = grre.getCode();
		this.message = grre.getMessage();
		this.data = data;
	}

	public static GlobalReponse fail() {
		return new GlobalReponse(GlobalReponseResultEnum.FAIL);
	}

	public static GlobalReponse fail(String message) {
		return fail().setMessage(message);
	}

	/**
	 * Overload choice follows the argument's static type: fail("text") picks fail(String) and sets
	 * the message, so a String payload needs fail(String, Object) or setData.
	 */
	public static GlobalReponse fail(Object data) {
		return fail().setData(data);
	}

	public static GlobalReponse fail(String message, Object data) {
		return fail().setData(data).setMessage(message);
	}

	public static GlobalReponse success() {
		return new GlobalReponse(GlobalReponseResultEnum.SUCCESS);
	}

	public static GlobalReponse success(String message) {
		return success().setMessage(message);
	}

	public static GlobalReponse success(Object data) {
		return success().setData(data);
	}

	public static GlobalReponse success(String message, Object data) {
		return 	success().setData(data).setMessage(message);
	}

	public GlobalReponse setCode(Integer code) {
		this.code = code;
		return this;
	}

	public GlobalReponse setMessage(String message) {
		this.message = message;
		return this;
	}

	public GlobalReponse setData(T data) {
		this.data = data;
		return this;
	}
	
	public GlobalReponse setData1(Object data1) {
		this.data1 = data1;
		return this;
	}
	
	public GlobalReponse setData2(Object data2) {
		this.data2 = data2;
		return this;
	}
	
	public GlobalReponse setData3(Object data3) {
		this.data3 = data3;
		return this;
	}

	@Override
	public String toString() {
		// Reflection prints every field, data1 to data3 included.
		return ToStringBuilder.reflectionToString(this);
	}

}
