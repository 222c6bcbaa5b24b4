/*
 * Details of a request to cut a lock: its review status, reason, remark, images, application and
 * review times, refusal reason and a tip image. Lombok builds the accessors and constructors, and
 * equality ignores BaseVo fields.
 */
package com.valtabex.tutuyou.core.vo;

import com.valtabex.tutuyou.core.enums.ScissorsLockStatus;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 申请剪锁详情
 */
@NoArgsConstructor
@AllArgsConstructor
@ToString
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value="申请剪锁详情")
public class ScissorLockVo extends BaseVo{
	@ApiModelProperty(value=" 1审核中，2未通过, 3已通过, 4已取消")
	private ScissorsLockStatus status;
	
	
	@ApiModelProperty(value="剪锁理由")
	private String reason;
	
	@ApiModelProperty(value="备注")
	private String remark;
	
	/**
	 * Several images are kept as one comma-joined string, so clients split on commas to get each
	 * one.
	 */
	@ApiModelProperty(value="图片，多张逗号拼接")
	private String images;
	
	/**
	 * Both times serialize to minute precision in UTC+8.
	 */
	@ApiModelProperty(value="申请时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	private Date applyTime;
	
	@ApiModelProperty(value="审核时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "GMT+08:00")
	private Date examineTime;
	
	@ApiModelProperty(value="拒绝理由")
	private String refuse;
	
	@ApiModelProperty(value="剪锁提示")
	private String tipsImage;
}
