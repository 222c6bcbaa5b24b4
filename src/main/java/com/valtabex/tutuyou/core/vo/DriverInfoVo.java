/*
 * Carries a driver's profile for an API response: phone number, avatar, order and breach counts,
 * plate number, car type and star rating, as the Swagger annotations document. Lombok's @Data
 * skips any accessor already written, so the explicit getters and setters are the ones used. @Data
 * still adds equals, hashCode and toString, built over this class's own fields and not those of
 * BaseVo.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 司机信息
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DriverInfoVo extends BaseVo{
    @ApiModelProperty(value = "手机号")
    private String mobile;
    @ApiModelProperty(value = "头像")
    private String headImage;
    @ApiModelProperty(value = "接单次数")
    private Integer orderNumber;
    @ApiModelProperty(value = "违约次数")
    private Integer breakContract;
    @ApiModelProperty(value = "车牌号")
    private String carNumber;
    @ApiModelProperty(value = "汽车类型")
    private String carType;

    public Integer getBreakContract() {
        return breakContract;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    /**
     * Returns the star field, which is declared after all the accessors rather than with the other
     * fields.
     */
    public Integer getStar() {
        return star;
    }

    public void setBreakContract(Integer breakContract) {
        this.breakContract = breakContract;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    /**
     * Declared last, so the Lombok all-args constructor takes star as its final parameter, after
     * carType; moving this line changes that parameter order.
     */
    @ApiModelProperty(value = "星级")
    private Integer star;

}
