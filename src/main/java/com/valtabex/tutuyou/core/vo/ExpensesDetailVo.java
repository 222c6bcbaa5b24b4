/*
 * Holds the cost breakdown of a lock rental order for display: order status, set-meal order id,
 * prepaid amount, timed unit price and its unit, amount spent, time used, refund, installation fee
 * and flag, arrears, and deduction reasons with their prices. The class does no arithmetic, so the
 * caller that fills it sets each amount. The hand-written accessors are used in place of Lombok's.
 * The all-args constructor follows field declaration order, beginning with status and ending with
 * namePriceList.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.LockOrderStatus;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExpensesDetailVo extends BaseVo {
    /**
     * Typed by the LockOrderStatus enum and the only field with no Swagger annotation, so
     * generated API docs show it without a description.
     */
    private LockOrderStatus status;//订单状态
    @ApiModelProperty(value = "租锁套餐id")
    private Long setMealOrderId;
    @ApiModelProperty(value = "预交费")
    private Double price;
    @ApiModelProperty(value = "计时单价")
    private Double timePrice;
    @ApiModelProperty(value = "已花费多少钱")
    private Double spendPrice;
    @ApiModelProperty(value = "用时多长时间")
    private String useTime;
    @ApiModelProperty(value = "退款钱")
    private Double returnPrice;
    @ApiModelProperty(value = "安装费")
    private Double installPrice;
    /**
     * An integer flag rather than a boolean: 1 means installed and 0 means not, per the
     * annotation; nothing here rejects other values or null.
     */
    @ApiModelProperty(value = "是否安装，1是，0否")
    private Integer isInstall;
    @ApiModelProperty(value = "计时单价单位")
    private String timePriceUnit;
    /**
     * Arrears the user still has to pay, kept apart from the refund held in returnPrice.
     */
    @ApiModelProperty(value = "欠费 需要补交的费用")
    private Double additionalPrice;
    /**
     * Several deduction reasons joined into one string, as the annotation documents; deductPrice
     * holds the prices joined the same way.
     */
    @ApiModelProperty(value = "扣款原因name 多个name,拼接")
    private String name;
    @ApiModelProperty(value = "扣款原因价格 多个,拼接")
    private String deductPrice;
    /**
     * Each map carries an appeal reason's name and price per the annotation; values are typed
     * Object, so readers must cast them.
     */
    @ApiModelProperty(value = "返回 申诉理由 name 和 price")
    private List<Map<String,Object>> appeals;

//    安卓使用
    @ApiModelProperty(value = "安卓使用 扣款原因name 扣款原因价格")
    private List<Map<String,Object>> namePriceList;

    public Double getAdditionalPrice() {
        return additionalPrice;
    }

    public List<Map<String, Object>> getAppeals() {
        return appeals;
    }

    public String getDeductPrice() {
        return deductPrice;
    }

    public Double getInstallPrice() {
        return installPrice;
    }

    public Integer getIsInstall() {
        return isInstall;
    }

    public String getName() {
        return name;
    }

    public List<Map<String, Object>> getNamePriceList() {
        return namePriceList;
    }

    public Double getPrice() {
        return price;
    }

    public Double getReturnPrice() {
        return returnPrice;
    }

    public Long getSetMealOrderId() {
        return setMealOrderId;
    }

    public Double getSpendPrice() {
        return spendPrice;
    }

    public LockOrderStatus getStatus() {
        return status;
    }

    public Double getTimePrice() {
        return timePrice;
    }

    public String getTimePriceUnit() {
        return timePriceUnit;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setAdditionalPrice(Double additionalPrice) {
        this.additionalPrice = additionalPrice;
    }

    public void setAppeals(List<Map<String, Object>> appeals) {
        this.appeals = appeals;
    }

    public void setDeductPrice(String deductPrice) {
        this.deductPrice = deductPrice;
    }

    public void setInstallPrice(Double installPrice) {
        this.installPrice = installPrice;
    }

    public void setIsInstall(Integer isInstall) {
        this.isInstall = isInstall;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePriceList(List<Map<String, Object>> namePriceList) {
        this.namePriceList = namePriceList;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setReturnPrice(Double returnPrice) {
        this.returnPrice = returnPrice;
    }

    public void setSetMealOrderId(Long setMealOrderId) {
        this.setMealOrderId = setMealOrderId;
    }

    public void setSpendPrice(Double spendPrice) {
        this.spendPrice = spendPrice;
    }

    /**
     * Stores the value as given, including null; no status transition is checked here.
     */
    public void setStatus(LockOrderStatus status) {
        this.status = status;
    }

    public void setTimePrice(Double timePrice) {
        this.timePrice = timePrice;
    }

    public void setTimePriceUnit(String timePriceUnit) {
        this.timePriceUnit = timePriceUnit;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
