/*
 * Holds a vehicle's verification data for API responses: each document image field is paired with
 * an Integer review status, plus capacity, plate number, cargo type and type. Lombok generates the
 * accessors and constructors.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AutCarVo extends BaseVo {
		@ApiModelProperty("车辆登记证书")
		private String certificate;
		/**
		 * By their annotations, this status field and the others below use 1 for approved and 2
		 * for rejected.
		 */
		@ApiModelProperty("车辆登记证书 1通过，2拒绝")
		private Integer certificateStatus;
		@ApiModelProperty("驾驶证")
		private String driverLlicense;
		@ApiModelProperty("驾驶证 1通过，2拒绝")
		private Integer driverLlicenseStatus;
		@ApiModelProperty("车头照")
		private String headstock;
		@ApiModelProperty("车头照 1通过，2拒绝")
		private Integer headstockStatus;
		@ApiModelProperty("行驶证")
		private String drivingPermit;
		@ApiModelProperty("行驶证 1通过，2拒绝")
		private Integer drivingPermitStatus;	
		@ApiModelProperty("车载容量")
		private String volume;
		@ApiModelProperty("车牌号")
		private String carNumber;
		@ApiModelProperty("可载货物类型")
		private String goodsType;
		@ApiModelProperty("类型")
		private String type;

}
