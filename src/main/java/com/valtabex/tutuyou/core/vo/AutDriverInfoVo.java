/*
 * Carries a driver's identity and vehicle verification data: an image reference for each document,
 * paired with an Integer review status, plus identity and vehicle details. Lombok generates the
 * accessors, equals/hashCode and both constructors. The explicit toString replaces the one Lombok
 * would generate.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

//车辆信息相关信息
@ApiModel
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AutDriverInfoVo {
	@ApiModelProperty("id, 如果重新提交需要传id")
	private Long id;
	@ApiModelProperty("商店id, 如果重新提交需要传")
	private Long carId;
	
    //身份证正面
    @ApiModelProperty(value = "身份证正面图片")
    private String idCardFront;
    
    /**
     * Boxed Integer, like every status field here, so a document that has not been reviewed can be
     * null rather than 0.
     */
    @ApiModelProperty(value = "身份证正面图片 1通过，2拒绝")
    private Integer idCardFrontStatus;
    
    //手持身份证
    @ApiModelProperty(value = "手持身份证图片")
    private String idCardHand;
    

    @ApiModelProperty(value = "手持身份证图片 1通过，2拒绝")
    private Integer idCardHandStatus;
    
    @ApiModelProperty("身份证号")
    private String idCardNo;
    @ApiModelProperty("真实姓名")
    private String truename;
    @ApiModelProperty("车辆登记证书")
    private String certificate;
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
    
    /**
     * Kept as free text, so no unit or numeric range is enforced here.
     */
    @ApiModelProperty("车载容量")
    private String volume;
    @ApiModelProperty("车牌号")
    private String carNumber;
    @ApiModelProperty("可载货物类型")
    private String goodsType;
    @ApiModelProperty("类型")
    private String type;

    @Override
    public String toString() {
        // Reflection picks up every field, including ones added later, so the output also contains
        // the identity number and real name.
        return ToStringBuilder.reflectionToString(this);
    }
}
