/*
 * Serializes a list or any object to one JSON string through a single static Jackson ObjectMapper
 * that both methods share; a bean Jackson cannot write raises JsonProcessingException to the
 * caller.
 */
package com.st.conversion.magic;

import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Turns the beans of com.st.conversion.pojo into JSON text.
 */
public class Wand {
	private static final ObjectMapper mapper = new ObjectMapper();

	public static String list2String(List<?> list) throws JsonProcessingException {
		return mapper.writeValueAsString(list);
	}

	public static String object2String(Object object) throws JsonProcessingException {
		return mapper.writeValueAsString(object);
	}
}
