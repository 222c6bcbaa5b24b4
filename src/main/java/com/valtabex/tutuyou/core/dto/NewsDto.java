/*
 * Holds a news item for API transfer; Lombok generates accessors, equality, toString and both
 * constructors, and Swagger annotations describe each field.
 */
package com.valtabex.tutuyou.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@ApiModel("新闻主体")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class NewsDto extends BaseDto{

    @ApiModelProperty("新闻标题")
    private String title;

    @ApiModelProperty("新闻内容")
    private String content;

    @ApiModelProperty("发布时间")
    private Date publishDate;

    @ApiModelProperty("发布人")
    private String publisher;

    @ApiModelProperty("原文链接")
    private String link;

    /**
     * The 0/1 meaning comes only from the annotation; no code here checks the value.
     */
    @ApiModelProperty("状态 0 未发布  1 发布")
    private Integer status;
}
