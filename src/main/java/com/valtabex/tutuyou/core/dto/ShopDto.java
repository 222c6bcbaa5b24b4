/*
 * Carries a shop's data between layers: the id of its administrator user, contact phone, name,
 * address, business licence and map coordinate, all as plain values. Lombok generates the
 * accessors and constructors, and toString is written by hand.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Equality and hash code use only the fields declared here, because callSuper is false, so fields
 * inherited from BaseDto never affect a comparison.
 */
@SuppressWarnings("serial")
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class ShopDto extends BaseDto {

    @ApiModelProperty("管理员id")
    private Long userId;

    @ApiModelProperty("手机")
    private String phone;

    @ApiModelProperty("门店名称")
    private String shopName;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("详细地址")
    private String detailAddress;

    @ApiModelProperty("营业执照")
    private String businessLicense;

    @ApiModelProperty("门店坐标")
    private String coordinate; 


    @Override
    public String toString() {
        // Builds the text by reflection through ToStringBuilder's default style, and because this
        // method exists, Lombok's @Data does not generate its own toString.
        return ToStringBuilder.reflectionToString(this);
    }

}
