/*
 * Teaches a DslJson instance to read and write values whose declared type is BodyObject by mapping
 * each concrete body class to its own object converter. The configure method builds one
 * MixinDescription holding a FormatDescription for each class. Each entry pairs the class with a
 * converter bound to the same DslJson and uses the class's fully qualified name as its type name.
 * That one description is registered as both reader and writer for BodyObject, so serializing and
 * parsing go through the same table. Writing picks an entry from the runtime class of the value,
 * and reading picks one from the type name carried in the JSON.
 */
package com.renmeno.superobject.object;

import com.dslplatform.json.Configuration;
import com.dslplatform.json.DslJson;
import com.dslplatform.json.runtime.FormatDescription;
import com.dslplatform.json.runtime.MixinDescription;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.BinaryDto;
import com.renmeno.superobject.admin.dto.BinaryGroupDto;
import com.renmeno.superobject.admin.dto.CommonOutDto;
import com.renmeno.superobject.admin.dto.CompleteScheduleDto;
import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.admin.dto.CustomRoutingRuleDto;
import com.renmeno.superobject.admin.dto.CustomRoutingTargetDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.admin.dto.DeleteScheduleInDto;
import com.renmeno.superobject.admin.dto.ExceptionDto;
import com.renmeno.superobject.admin.dto.GatewayConfigDto;
import com.renmeno.superobject.admin.dto.GatewaySslDto;
import com.renmeno.superobject.admin.dto.GetApplicationDto;
import com.renmeno.superobject.admin.dto.GetBinaryDto;
import com.renmeno.superobject.admin.dto.GetControllerDto;
import com.renmeno.superobject.admin.dto.GetDataSourceDto;
import com.renmeno.superobject.admin.dto.GetDeploymentEnvDto;
import com.renmeno.superobject.admin.dto.GetLibraryDto;
import com.renmeno.superobject.admin.dto.GetLogInfoDto;
import com.renmeno.superobject.admin.dto.GetNodeDto;
import com.renmeno.superobject.admin.dto.GetServiceDto;
import com.renmeno.superobject.admin.dto.GetUrlRoutingInfoDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.admin.dto.ListScheduleDto;
import com.renmeno.superobject.admin.dto.LogDto;
import com.renmeno.superobject.admin.dto.NodeDto;
import com.renmeno.superobject.admin.dto.ProxyRequestDto;
import com.renmeno.superobject.admin.dto.ResourceDto;
import com.renmeno.superobject.admin.dto.RunScheduleInDto;
import com.renmeno.superobject.admin.dto.RunScheduleOutDto;
import com.renmeno.superobject.admin.dto.RunScheduleWorkerInDto;
import com.renmeno.superobject.admin.dto.SaveTimeoutDto;
import com.renmeno.superobject.admin.dto.ScheduleDto;
import com.renmeno.superobject.admin.dto.ScheduleIdDto;
import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.admin.dto.ServiceDto;
import com.renmeno.superobject.admin.dto.TimeoutDto;
import com.renmeno.superobject.admin.dto.UpdateRoutingRuleDto;
import com.renmeno.superobject.admin.dto.UrlRoutingInfoDto;
import com.renmeno.superobject.admin.dto._AdminApiOutDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ApplicationDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._BinaryDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._BinaryGroupDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._CommonOutDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._CompleteScheduleDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ControllerDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._CustomRoutingRuleDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._CustomRoutingTargetDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._DataSourceInDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._DeleteScheduleInDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ExceptionDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GatewayConfigDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GatewaySslDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetApplicationDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetBinaryDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetControllerDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetDataSourceDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetDeploymentEnvDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetLibraryDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetLogInfoDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetNodeDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetServiceDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._GetUrlRoutingInfoDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._LibraryDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ListScheduleDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._LogDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._NodeDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ProxyRequestDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ResourceDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._RunScheduleInDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._RunScheduleOutDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._RunScheduleWorkerInDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._SaveTimeoutDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ScheduleDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ScheduleIdDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ServerMessageServiceDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._ServiceDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._TimeoutDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._UpdateRoutingRuleDto_DslJsonConverter;
import com.renmeno.superobject.admin.dto._UrlRoutingInfoDto_DslJsonConverter;
import com.renmeno.superobject.http.dto.DefaultHttpRequestDto;
import com.renmeno.superobject.http.dto.DefaultHttpResponseDto;
import com.renmeno.superobject.http.dto.Headers;
import com.renmeno.superobject.http.dto._DefaultHttpRequestDto_DslJsonConverter;
import com.renmeno.superobject.http.dto._DefaultHttpResponseDto_DslJsonConverter;
import com.renmeno.superobject.http.dto._Headers_DslJsonConverter;

import java.nio.charset.Charset;

/**
 * Implements the library's Configuration callback so this mapping can be applied to a DslJson
 * instance. The class keeps no per-instance state, so one instance can configure any number of
 * DslJson objects, and each receives its own freshly built converters. The field-level work for
 * each body class lives in the nested ObjectFormatConverter types of the per-class converter
 * classes imported above; this class only gathers them under the BodyObject type.
 */
public class _BodyObject_DslJsonConverter implements Configuration {
	/**
	 * Holds the standard UTF-8 Charset, looked up by name once when the class is initialized and
	 * shared by all instances because the field is static and final. Every Java platform must
	 * support UTF-8, so this lookup cannot fail for lack of the charset.
	 */
	private final static Charset utf8 = Charset.forName("UTF-8");

	/**
	 * Must run on a DslJson before that instance reads or writes a BodyObject, because until then
	 * the instance has no reader or writer registered for that type. Each call builds new
	 * converter objects tied to the given __dsljson, so converters are not shared between DslJson
	 * instances. Calling it twice on the same instance builds a second description and registers
	 * it again for BodyObject.
	 */
	@Override
	public void configure(DslJson __dsljson) {
		// Each entry pairs a class with its ObjectFormatConverter and passes null for the array
		// format, so only the JSON object form is described. It passes true to prefer that object
		// form and gives the fully qualified class name as the type name. For example, a
		// TimeoutDto held in a BodyObject variable is written by the TimeoutDto converter together
		// with the name com.renmeno.superobject.admin.dto.TimeoutDto, and reading that name back
		// selects the same converter. A new body class needs its own entry here, with a distinct
		// name, before a BodyObject of that class can be written or read.
		MixinDescription<BodyObject> ___BodyObject_description = new MixinDescription<BodyObject>(BodyObject.class, __dsljson, new FormatDescription[] {
			new FormatDescription(GetDataSourceDto.class, new _GetDataSourceDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetDataSourceDto", __dsljson),
			new FormatDescription(RunScheduleInDto.class, new _RunScheduleInDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.RunScheduleInDto", __dsljson),
			new FormatDescription(DataSourceInDto.class, new _DataSourceInDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.DataSourceInDto", __dsljson),
			new FormatDescription(RunScheduleWorkerInDto.class, new _RunScheduleWorkerInDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.RunScheduleWorkerInDto", __dsljson),
			new FormatDescription(GetUrlRoutingInfoDto.class, new _GetUrlRoutingInfoDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetUrlRoutingInfoDto", __dsljson),
			new FormatDescription(GatewayConfigDto.class, new _GatewayConfigDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GatewayConfigDto", __dsljson),
			new FormatDescription(DeleteScheduleInDto.class, new _DeleteScheduleInDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.DeleteScheduleInDto", __dsljson),
			new FormatDescription(ProxyRequestDto.class, new _ProxyRequestDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ProxyRequestDto", __dsljson),
			new FormatDescription(CustomRoutingTargetDto.class, new _CustomRoutingTargetDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.CustomRoutingTargetDto", __dsljson),
			new FormatDescription(ScheduleDto.class, new _ScheduleDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ScheduleDto", __dsljson),
			new FormatDescription(CompleteScheduleDto.class, new _CompleteScheduleDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.CompleteScheduleDto", __dsljson),
			new FormatDescription(GetDeploymentEnvDto.class, new _GetDeploymentEnvDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetDeploymentEnvDto", __dsljson),
			new FormatDescription(SaveTimeoutDto.class, new _SaveTimeoutDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.SaveTimeoutDto", __dsljson),
			new FormatDescription(DefaultHttpResponseDto.class, new _DefaultHttpResponseDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.http.dto.DefaultHttpResponseDto", __dsljson),
			new FormatDescription(GetNodeDto.class, new _GetNodeDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetNodeDto", __dsljson),
			new FormatDescription(UrlRoutingInfoDto.class, new _UrlRoutingInfoDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.UrlRoutingInfoDto", __dsljson),
			new FormatDescription(NodeDto.class, new _NodeDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.NodeDto", __dsljson),
			new FormatDescription(GatewaySslDto.class, new _GatewaySslDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GatewaySslDto", __dsljson),
			new FormatDescription(LibraryDto.class, new _LibraryDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.LibraryDto", __dsljson),
			new FormatDescription(GetServiceDto.class, new _GetServiceDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetServiceDto", __dsljson),
			new FormatDescription(GetApplicationDto.class, new _GetApplicationDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetApplicationDto", __dsljson),
			new FormatDescription(BinaryGroupDto.class, new _BinaryGroupDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.BinaryGroupDto", __dsljson),
			new FormatDescription(ExceptionDto.class, new _ExceptionDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ExceptionDto", __dsljson),
			new FormatDescription(GetLibraryDto.class, new _GetLibraryDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetLibraryDto", __dsljson),
			new FormatDescription(GetControllerDto.class, new _GetControllerDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetControllerDto", __dsljson),
			new FormatDescription(ServiceDto.class, new _ServiceDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ServiceDto", __dsljson),
			new FormatDescription(AdminApiOutDto.class, new _AdminApiOutDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.AdminApiOutDto", __dsljson),
			new FormatDescription(LogDto.class, new _LogDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.LogDto", __dsljson),
			new FormatDescription(CustomRoutingRuleDto.class, new _CustomRoutingRuleDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.CustomRoutingRuleDto", __dsljson),
			new FormatDescription(ListScheduleDto.class, new _ListScheduleDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ListScheduleDto", __dsljson),
			new FormatDescription(ScheduleIdDto.class, new _ScheduleIdDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ScheduleIdDto", __dsljson),
			new FormatDescription(TimeoutDto.class, new _TimeoutDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.TimeoutDto", __dsljson),
			new FormatDescription(DefaultHttpRequestDto.class, new _DefaultHttpRequestDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.http.dto.DefaultHttpRequestDto", __dsljson),
			new FormatDescription(BinaryDto.class, new _BinaryDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.BinaryDto", __dsljson),
			new FormatDescription(ControllerDto.class, new _ControllerDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ControllerDto", __dsljson),
			new FormatDescription(CommonOutDto.class, new _CommonOutDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.CommonOutDto", __dsljson),
			new FormatDescription(RunScheduleOutDto.class, new _RunScheduleOutDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.RunScheduleOutDto", __dsljson),
			new FormatDescription(ServerMessageServiceDto.class, new _ServerMessageServiceDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ServerMessageServiceDto", __dsljson),
			new FormatDescription(AbstractBodyObject.class, new _AbstractBodyObject_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.object.AbstractBodyObject", __dsljson),
			new FormatDescription(ApplicationDto.class, new _ApplicationDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ApplicationDto", __dsljson),
			new FormatDescription(ResourceDto.class, new _ResourceDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.ResourceDto", __dsljson),
			new FormatDescription(GetBinaryDto.class, new _GetBinaryDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetBinaryDto", __dsljson),
			new FormatDescription(GetLogInfoDto.class, new _GetLogInfoDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.GetLogInfoDto", __dsljson),
			new FormatDescription(UpdateRoutingRuleDto.class, new _UpdateRoutingRuleDto_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.admin.dto.UpdateRoutingRuleDto", __dsljson),
			new FormatDescription(Headers.class, new _Headers_DslJsonConverter.ObjectFormatConverter(__dsljson), null, true, "com.renmeno.superobject.http.dto.Headers", __dsljson),
		});
		// Registering the description as the reader makes any parse that asks for BodyObject
		// consult the type name in the incoming JSON object. The reader then hands the rest of the
		// object to the matching entry's converter, which builds the concrete instance. The caller
		// receives that instance typed as BodyObject and can cast it to the class the name
		// denoted. For example, the name com.renmeno.superobject.http.dto.Headers yields a Headers
		// object built by the Headers converter.
		__dsljson.registerReader(BodyObject.class, ___BodyObject_description);
		// Registering the same description as the writer keeps both directions on one table. As a
		// result, a value written as BodyObject carries exactly the type name that the reader
		// registered above looks up. If only one side were registered, or the two sides used
		// different tables, JSON produced here could name a class that the reader cannot map back
		// to a converter.
		__dsljson.registerWriter(BodyObject.class, ___BodyObject_description);
	}
}
