/*
 * Describes a cancellation rule: its name and the amount deducted. Lombok's all-argument
 * constructor takes only these two fields, not those inherited from BaseVo.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/*
 * 取消规则实体类
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LockCancelVo extends BaseVo {

    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "扣除金额")
    private Double price;
}
