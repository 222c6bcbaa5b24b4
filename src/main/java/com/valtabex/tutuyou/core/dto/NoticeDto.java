/*
 * Carries a notice's id, title, content and images for add and update requests, with Lombok
 * accessors and constructors.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.ToStringBuilder;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NoticeDto {

    @ApiModelProperty("添加不用传，修改需要传")
    private Long id;

    @ApiModelProperty("标题")
    private String title;

    @ApiModelProperty("内容")
    private String content;

    @ApiModelProperty("图片，多张用逗号拼接")
    private String images;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
