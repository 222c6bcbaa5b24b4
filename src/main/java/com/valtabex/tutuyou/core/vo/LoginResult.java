/*
 * Holds the response of a login call: the app token and user, or the WeChat token, openid, avatar
 * and nickname, with status telling the client which of these sets is filled in.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class LoginResult{
	@ApiModelProperty(value = "用户登录的token")
	private String token;
	@ApiModelProperty(value = "微信登录后返回的微信token，只有status=2 才有用")
	private String weChatToken;
	@ApiModelProperty(value = "微信登录后返回的openid，只有status=2 才有用")
	private String openid;
	@ApiModelProperty(value = "微信头像")
	private String wxHeadImage;
	@ApiModelProperty(value = "微信昵称")
	private String wxName;
	@ApiModelProperty(value = "用户")
	private UserVo user;
	@ApiModelProperty(value = "登录结果 1:成功，返回user对象和token  2:微信登录没有绑定新用户，需要用openid+weChatToken+手机号+短信码去绑定用户")
	private Integer status;
}
