/*
 * Offers one shipping day for a lock rental order, with the times selectable on that day, both as
 * plain strings.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("租锁订单返回的选择时间")
public class DeliveryTimeVo {
	@ApiModelProperty("发货日期")
	private String day;
	@ApiModelProperty("发货时间")
	private List<String> times;

}
