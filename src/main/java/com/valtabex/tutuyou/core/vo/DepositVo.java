/*
 * Reports the current deposit and the selectable deposit options.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DepositVo extends BaseVo {
    @ApiModelProperty("当前保证金")
    private Double deposit;
    /**
     * Options are untyped maps, so a misspelled isDefault or price key is not caught when
     * compiling.
     */
    @ApiModelProperty("保证金列表, 两个key：isDefault:1选中 0不选，price：金额")
    private List<Map<String, Object>> list;
}
