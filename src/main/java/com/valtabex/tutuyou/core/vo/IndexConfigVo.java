/*
 * Groups what one screen shows: a picture, a service phone number, counts of shops, vehicles and
 * drivers, counts of locks installed and returned by a salesperson, nested user details, and links
 * to the privacy, usage, cancellation and lock-cutting documents. Lombok generates the accessors,
 * equals, hashCode and toString, plus a no-argument constructor and one taking every field in
 * declaration order.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class IndexConfigVo {

    @ApiModelProperty(value = "我的 图片")
    private String myImage;

    @ApiModelProperty(value = "客服电话")
    private String phone;

    /**
     * The counts are boxed Integer, so a count that was never set stays null rather than 0.
     */
    @ApiModelProperty(value = "我的门店数量")
    private Integer shopNumber;

    @ApiModelProperty(value = "我的车辆数量")
    private Integer carNumber;

    @ApiModelProperty(value = "我的司机数量")
    private Integer driverNumber;

    @ApiModelProperty(value = "业务员安装锁数量")
    private Integer installNumber;

    @ApiModelProperty(value = "业务员退锁数量")
    private Integer returnNumber;

    @ApiModelProperty(value = "更新用户其他信息")
    private UserVo userVo;

    @ApiModelProperty(value = "隐私协议")
    private String privacyUrl;

    @ApiModelProperty(value = "用户使用手册协议")
    private String useUrl;

    @ApiModelProperty(value = "取消规则")
    private String cancelUrl;

    @ApiModelProperty(value = "剪锁手册")
    private String lockManualUrl;
}
