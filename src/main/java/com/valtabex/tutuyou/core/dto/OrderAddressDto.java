/*
 * Describes the loading and unloading ends of an order, each as province, city, region, street,
 * detail address, contact name, phone and coordinate, plus a type code; Lombok supplies accessors
 * and constructors.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * With callSuper false, equals and hashCode compare only the fields declared here, so two
 * instances that differ only in BaseDto fields count as equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderAddressDto extends BaseDto {

    @ApiModelProperty("1装油，2卸油")
    private Integer type;

    @ApiModelProperty("始发地省")
    private String startProvince;

    @ApiModelProperty("始发地城市，统一带市")
    private String startCity;

    @ApiModelProperty("始发地区")
    private String startRegion;

    @ApiModelProperty("始发地街道")
    private String startStreet;

    @ApiModelProperty("始发详细地址")
    private String loadDetailAddress;

    @ApiModelProperty("始发地联系人")
    private String loadName;

    @ApiModelProperty("始发地手机号")
    private String loadPhone;

    /**
     * Coordinates stay as plain strings; this class neither parses nor validates their format.
     */
    @ApiModelProperty("装货地址坐标")
    private String loadCoordinate;

    @ApiModelProperty("目的地省")
    private String endProvince;

    @ApiModelProperty("目的地城市，统一带市")
    private String endCity;

    @ApiModelProperty("目的地区")
    private String endRegion;

    @ApiModelProperty("目的地街道")
    private String endStreet;

    @ApiModelProperty("目的地详细地址")
    private String unloadDetailAddress;

    @ApiModelProperty("目的地联系人")
    private String unloadName;

    @ApiModelProperty("目的地手机号")
    private String unloadPhone;

    @ApiModelProperty("目的地地址坐标")
    private String unloadCoordinate;
}
