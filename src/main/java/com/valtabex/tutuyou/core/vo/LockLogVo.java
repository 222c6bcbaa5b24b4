/*
 * Records one lock status log entry: the main lock status plus twelve string readings in three
 * groups of four, labelled in, left and right. Lombok generates the accessors, equals, hashCode
 * and toString. It also adds a no-argument constructor and one taking these thirteen fields in
 * declaration order, which does not set the fields inherited from BaseVo.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/*
 * 锁状态日志
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LockLogVo extends BaseVo {

    @ApiModelProperty(value = "主锁状态")
    private String mainLockStatus;

    @ApiModelProperty(value = "进1")
    private String in1;

    @ApiModelProperty(value = "进2")
    private String in2;

    @ApiModelProperty(value = "进3")
    private String in3;

    @ApiModelProperty(value = "进4")
    private String in4;

    @ApiModelProperty(value = "左1")
    private String left1;

    @ApiModelProperty(value = "左2")
    private String left2;

    @ApiModelProperty(value = "左3")
    private String left3;

    @ApiModelProperty(value = "左4")
    private String left4;

    @ApiModelProperty(value = "右1")
    private String right1;

    @ApiModelProperty(value = "右2")
    private String right2;

    @ApiModelProperty(value = "右3")
    private String right3;

    @ApiModelProperty(value = "右4")
    private String right4;
}
