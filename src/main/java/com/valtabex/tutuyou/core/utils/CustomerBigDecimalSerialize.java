/*
 * Jackson serializer for money: writes a BigDecimal as a JSON string rounded half up to exactly
 * two decimals.
 */
package com.valtabex.tutuyou.core.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Jackson: writes a BigDecimal with two decimals (money)
 */
public class CustomerBigDecimalSerialize extends JsonSerializer<BigDecimal> {

	@Override
	public void serialize(BigDecimal value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		// Going through toString and toPlainString keeps exponents out of the output, so 2.675
		// gives "2.68" and 5 gives "5.00".
		gen.writeString(new BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString());
	}
}
