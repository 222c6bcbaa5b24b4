/*
 * Login request with phone, password, code and city name, plus the inherited BaseDto fields.
 */
package com.valtabex.tutuyou.core.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor	
@NoArgsConstructor
public class LoginDto extends BaseDto{

	private String password;
	private String phone;
	private String cityName;
	private String code;
	
}
