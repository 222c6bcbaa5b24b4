/*
 * Describes one frozen amount: a description, the order number it belongs to and the amount
 * frozen, with hand-written accessors used in place of Lombok's.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FrozenDetailVo extends BaseVo {
    @ApiModelProperty(value = "说明")
    private String name;
    @ApiModelProperty(value = "订单编号")
    private String orderNo;
    /**
     * Held as a Double, so fractional amounts carry binary floating-point rounding.
     */
    @ApiModelProperty(value = "冻结金额")
    private Double price;

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Double getPrice() {
        return price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
