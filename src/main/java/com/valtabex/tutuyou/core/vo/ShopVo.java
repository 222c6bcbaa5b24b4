/*
 * Carries a shop's profile, owner, balance figures, order and review counts, and two review
 * statuses as a response object. Lombok generates accessors, equals, hashCode and both
 * constructors, and Jackson writes the three money fields through CustomerDoubleSerialize.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.CarCheckStatus;
import com.valtabex.tutuyou.core.enums.PassedStatus;
import com.valtabex.tutuyou.core.utils.CustomerDoubleSerialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ShopVo extends BaseVo{
    @ApiModelProperty(value = "0，2待完善，3已通过")
    private CarCheckStatus check;
    @ApiModelProperty(value = "门店名称")
    private String shopName;
    @ApiModelProperty(value = "地址")
    private String address;
    @ApiModelProperty(value = "详细地址")
    private String detailAddress;
    @ApiModelProperty(value = "详细地址")
    private String businessLicense;
    @ApiModelProperty(value = "联系方式")
    private String phone;
    @ApiModelProperty(value = "负责人")
    private String userName;
    @ApiModelProperty(value = "负责人Id")
    private Long userId;
    /**
     * Each of the three Double amounts may be null, which Jackson hands to CustomerDoubleSerialize
     * only if that serializer handles nulls.
     */
    @JsonSerialize(using = CustomerDoubleSerialize.class)
    @ApiModelProperty(value = "门店余额")
    private Double balances;
    @JsonSerialize(using = CustomerDoubleSerialize.class)
    @ApiModelProperty(value = "可用金额")
    private Double usableBalances;
    @JsonSerialize(using = CustomerDoubleSerialize.class)
    @ApiModelProperty(value = "冻结金额")
    private Double frozenMoney;
    @ApiModelProperty(value = "星级")
    private Integer star;
    @ApiModelProperty(value = "下单次数")
    private Integer orderNumber;
    @ApiModelProperty(value = "完成次数")
    private Integer finishNumber;
    @ApiModelProperty(value = "评论数量")
    private Integer contentNumber;
    @ApiModelProperty(value = "门店坐标")
    private String coordinate;
    /**
     * This status uses PassedStatus, apart from the CarCheckStatus field check.
     */
    @ApiModelProperty(value = "营业执照 1通过，2拒绝")
    private PassedStatus businessLicenseStatus;
}
