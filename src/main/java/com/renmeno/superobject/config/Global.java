/*
 * Keeps one process-wide registry of the services the server can run, plus ID counters and
 * per-thread context. reloadClassLoader builds class loaders in order: system services first
 * through systemClassLoader, then a shared-library loader whose parent is that loader, then one
 * loader per application whose parent is the shared loader. Each service found is recorded under
 * "owner/className", where owner is the NID string for system services or the application name.
 * Lookups such as getInDtoClass, getHttpRequestMapper and chooseThreadPool read these maps and
 * fall back to defaults. closeURLClassLoader removes an application's entries by that same owner
 * prefix.
 */
package com.renmeno.superobject.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.RouteParam;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.config.app.DbcpConfiguration;
import com.renmeno.superobject.config.app.ServiceGroupConfiguration;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.controller.ControllerObject;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.http.router.Route;
import com.renmeno.superobject.http.router.Router;
import com.renmeno.superobject.http.router.TreeRouter;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.mapper.DefaultHttpRequestMapper;
import com.renmeno.superobject.mapper.DefaultHttpResponseMapper;
import com.renmeno.superobject.mapper.HttpRequestMapper;
import com.renmeno.superobject.mapper.HttpResponseMapper;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.ApplicationLifecycleInvocationHandler;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.runtime.ServiceGroupThreadPool;
import com.renmeno.superobject.servicemanager.ServiceFactory;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.channels.Pipe;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.annotation.Nullable;

import org.slf4j.Logger;

public class Global {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(Global.class.getName());

	private ClassLoader systemClassLoader = null;
	private URLClassLoader sharedClassLoader = null;
	/**
	 * Starts at -1 in worker mode and 0 otherwise, until setNID replaces it. In worker mode,
	 * reloadClassLoader loads applications only once NID is no longer -1. Its decimal string is
	 * the owner prefix for system service keys, system thread pools and the default pool lookup.
	 */
	private int NID = SasConstants.OPERATION_MODE.equals("worker") ? -1 : 0;
	/**
	 * safeSeq uses incrementAndGet, so its first value is 1. The other four counters use
	 * getAndIncrement and start at 0.
	 */
	private final AtomicInteger safeSeq = new AtomicInteger(0);
	private final AtomicInteger spanSeq = new AtomicInteger(0);
	private final AtomicInteger scheduleSeq = new AtomicInteger(0);
	private final AtomicInteger serviceHandlerTraceSeq = new AtomicInteger(0);
	private final AtomicInteger handlerTraceSeq = new AtomicInteger(0);
	/**
	 * Static per-thread slots that every Global instance shares. This file declares them but never
	 * reads or writes them.
	 */
	public static ThreadLocal<TaskObject> currentTask = new ThreadLocal<>();
	public static ThreadLocal<String> currentApplicationName = new ThreadLocal<>();
	public static ThreadLocal<List<TaskObject>> afterService = new ThreadLocal<>();
	public static ThreadLocal<Pipe.SourceChannel> sourceChannel = new ThreadLocal<>();
	public static ThreadLocal<Pipe.SinkChannel> sinkChannel = new ThreadLocal<>();
	private final Map<TaskObject, Pipe.SinkChannel> awakeMap = new HashMap<>();
	private final Map<String, List<String>> invocationMap = new HashMap<>(); // <applicationName, lifecycle handler class name List>
	private final Map<String, List<String>> contNameMap = new HashMap<>();
	/**
	 * Key is the NID string or an application name, and the value lists that owner's service class
	 * names. loadApplication treats an existing key as an already-loaded application and tears it
	 * down first.
	 */
	private Map<String, List<String>> appServiceMap = new HashMap<>();
	private final Map<String, String> targetSvcNameUrlMap = new HashMap<>();
	/**
	 * Holds systemClassLoader under the NID string and one URLClassLoader per application name.
	 */
	private final Map<String, ClassLoader> appClassLoaderMap = new HashMap<>();
	private final HashMap<String, Class<? extends BodyObject>> svcInDtoMap = new HashMap<>();
	private final HashMap<String, Class<? extends BodyObject>> svcOutDtoMap = new HashMap<>();
	private final HashMap<String, ServiceTimeout> svcTimeoutMap = new HashMap<>();
	private final HashMap<String, ServiceGroup> serviceGroupMap = new HashMap<>(); // service to service group
	/**
	 * Pool keys follow "owner/groupName", for example "billing/io" or "0/default".
	 */
	private final HashMap<String, ServiceGroupThreadPool> threadPoolMap = new HashMap<>(); // service group to threadpool
	private Router router = new TreeRouter();
	/**
	 * Reverse lookup from a registered Route to the "owner/className" of the service behind it.
	 */
	private final Map<Route, String> routeInfoMap = new HashMap<>();
	private final HashMap<String, Class<? extends HttpRequestMapper>> httpRequestMapperMap = new HashMap<>();
	private final HashMap<String, Class<? extends HttpResponseMapper>> httpResponseMapperMap = new HashMap<>();
	/**
	 * Maps an application name to "binaryGroup:version" strings. loadApplication splits each one
	 * on ':' to build jar paths.
	 */
	private Map<String, List<String>> appBinaryMap = new HashMap<>();
	/**
	 * Keyed by the same "binaryGroup:version" string; the value becomes a directory segment in the
	 * jar path.
	 */
	private Map<String, String> binaryHashMap = new HashMap<>();
	private boolean primaryDB = true;
	private static long startTimeTrace;

	private Global() {
	}

	/**
	 * Holder is initialized on the first call only, so the JVM's class-initialization rules create
	 * exactly one instance, lazily.
	 */
	public static Global getInstance() {
		return Holder.instance;
	}

	public String getNewUuid() {
		return UUID.randomUUID().toString();
	}

	public int safeSeq() {
		return this.safeSeq.incrementAndGet();
	}

	public int getSpanSeq() {
		return spanSeq.getAndIncrement();
	}

	public int getScheduleSeq() {
		return scheduleSeq.getAndIncrement();
	}

	public int getServiceHandlerTraceSeq() {
		return serviceHandlerTraceSeq.getAndIncrement();
	}

	public int getHandlerTraceSeq() {
		return handlerTraceSeq.getAndIncrement();
	}

	/**
	 * Builds 16 uppercase hex digits: NID padded to 8, then the next span number padded to 8. For
	 * example, NID 3 and sequence 26 give "000000030000001A". NID -1 prints as FFFFFFFF, and once
	 * the counter passes Integer.MAX_VALUE it wraps negative and prints from 80000000 upward.
	 */
	public String getNewSpanId() {
		return String.format("%08X%08X", NID, this.getSpanSeq());
	}

	/**
	 * Returns whatever the tree router matches. getUrlMapping then turns that Route into a service
	 * key, or null if the Route was never registered here.
	 */
	public Route route(String url) {
		return router.route(url);
	}

	public String getUrlMapping(Route route) {
		return routeInfoMap.get(route);
	}

	/**
	 * The first call creates an empty list. The second call appends only if the value is not
	 * already there, so repeating ("billing", "core:1.2") leaves a single entry.
	 */
	public void putAppNameBinaryInfo(String appName, String binaryAndVersion) {
		appBinaryMap.computeIfAbsent(appName, K -> new ArrayList<>());
		appBinaryMap.computeIfPresent(appName, (K, v) -> {
			List<String> curr = appBinaryMap.get(appName);
			if (!curr.contains(binaryAndVersion)) {
				curr.add(binaryAndVersion);
			}
			return curr;
		});
	}

	/**
	 * Creates a new mapper on every call through the no-argument constructor. A missing or
	 * throwing constructor surfaces as the thrown Exception. serviceName must be the full
	 * "owner/className" key used at registration.
	 */
	public HttpRequestMapper getHttpRequestMapper(String serviceName) throws Exception {
		if (this.httpRequestMapperMap.get(serviceName) == null) {
			return DefaultHttpRequestMapper.class.getDeclaredConstructor().newInstance();
		} else {
			return this.httpRequestMapperMap.get(serviceName).getDeclaredConstructor().newInstance();
		}
	}

	public HttpResponseMapper getHttpResponseMapper(String serviceName) throws Exception {
		if (this.httpResponseMapperMap.get(serviceName) == null) {
			return DefaultHttpResponseMapper.class.getDeclaredConstructor().newInstance();
		} else {
			return this.httpResponseMapperMap.get(serviceName).getDeclaredConstructor().newInstance();
		}
	}

	/**
	 * Services without a registered input class fall back to DefaultBodyObject; getOutDtoClass
	 * does the same for output.
	 */
	public Class<? extends BodyObject> getInDtoClass(String serviceName) {
		if (this.svcInDtoMap.get(serviceName) == null) {
			return DefaultBodyObject.class;
		} else {
			return this.svcInDtoMap.get(serviceName);
		}
	}

	public Class<? extends BodyObject> getOutDtoClass(String serviceName) {
		if (this.svcOutDtoMap.get(serviceName) == null) {
			return DefaultBodyObject.class;
		} else {
			return this.svcOutDtoMap.get(serviceName);
		}
	}

	public ServiceTimeout getTimeout(String serviceName) {
		return this.svcTimeoutMap.get(serviceName);
	}

	/**
	 * For a grouped service, the pool key is the owner segment before the first '/' plus the
	 * group's name: "billing/com.acme.Pay" in group "io" looks up "billing/io". An ungrouped
	 * service looks up NID + "/default", such as "0/default". Either lookup returns null when no
	 * ServiceGroupConfiguration has put a pool under that key.
	 */
	public ServiceGroupThreadPool chooseThreadPool(String targetServiceName) {
		ServiceGroup serviceGroup = this.serviceGroupMap.get(targetServiceName);
		if (serviceGroup != null) {
			return threadPoolMap.get(targetServiceName.split("/")[0] + "/" + serviceGroup.name());
		} else {
			return threadPoolMap.get(NID + "/default");
		}
	}

	/**
	 * Synchronized on the singleton so whole reloads do not interleave. systemClassLoader must
	 * already be set, because system scanning and the shared loader's parent both use it.
	 */
	public synchronized void reloadClassLoader() throws Exception {
		logger.info("Starting reloadClassLoader");
		// Forces the driver class to load and run its static initializer before any service is
		// registered.
		Class.forName("com.renmeno.superobject.manager.db.SasDriver");
		ArrayList<String> adminServiceList = new ArrayList<>();

		logger.info("Analyzing system services");
		try {
			String adminServicePackagePath = "com.renmeno.superobject";
			loadSystemService(adminServicePackagePath, adminServiceList);
			// System services are registered under the NID string, the same owner prefix their
			// service keys use.
			appServiceMap.put(String.valueOf(NID), adminServiceList);
			appClassLoaderMap.put(String.valueOf(NID), systemClassLoader);
			logger.info("System classloader initialized");
		} catch (Throwable e) {
			logger.error("Error occurred in reloading system classes", e);
			throw new SuperAppServerException(ErrorCode.LOADING_SVC_FAIL);
		}
		// Must run before any application is loaded, because each application loader takes
		// sharedClassLoader as its parent.
		loadSharedLib();

		// 기본 구동 시점에 apps 폴더 내부의 jar들을 로드한다.
		if (SasConstants.OPERATION_MODE.equalsIgnoreCase("standalone")) {
			// listFiles returns null when the directory is missing, which requireNonNull turns
			// into a NullPointerException. A failure on any single jar aborts the whole reload
			// with LOADING_SVC_FAIL.
			for (File jar : Objects.requireNonNull(new File(SasConstants.DEFAULT_SERVICE_PATH).listFiles())) {
				try {
					// Matches ".jar" anywhere in the path, ignoring case. The application name is
					// the file name up to its last dot, so "billing.jar" loads as "billing".
					if (jar.toString().toLowerCase().contains(".jar")) {
						String appName = jar.getName().substring(0, jar.getName().lastIndexOf("."));
						List<URL> jarList = new ArrayList<>();
						jarList.add(jar.toURI().toURL());
						loadApplication(appName, jarList);
					}
				} catch (Exception e) {
					logger.error("Error occurred in reloading default classes", e);
					throw new SuperAppServerException(ErrorCode.LOADING_SVC_FAIL);
				}
			}
		} else if (SasConstants.OPERATION_MODE.equalsIgnoreCase("worker")) {
			if (NID != -1 && !ServiceRouter.getInstance().listApps(NID).isEmpty()) {
				for (String appName : ServiceRouter.getInstance().listApps(NID)) {
					// A null jar list makes loadApplication build jar paths from appBinaryMap and
					// binaryHashMap.
					loadApplication(appName, null);
				}
			}
		}

		System.gc();
	}

	public void loadSharedLib() throws Exception {
		// Walks the shared directory up to four levels below it and keeps regular files whose path
		// contains ".jar", ignoring case. Files.find throws if the directory does not exist.
		List<URL> libList = new ArrayList<>();
		for (Path path : Files.find(Paths.get(SasConstants.DEFAULT_SHARED_LIB_PATH), 4,
				(filePath, fileAttr) -> fileAttr.isRegularFile()).toArray(Path[]::new)) {
			if (path.toString().toLowerCase().contains(".jar")) {
				logger.debug("Library {} added", path);
				libList.add(path.toUri().toURL());
			}
		}
		// Replaces the shared loader on each call; loaders created afterwards take the new one as
		// their parent.
		this.sharedClassLoader = new URLClassLoader(libList.toArray(new URL[0]), this.systemClassLoader);
		logger.info("SharedLibrary classloader initialized");
	}

	public void loadApplication(String appName, @Nullable List<URL> jarList) throws Exception {
		logger.info("Loading Application {} ...", appName);

		// A reload first removes every "appName/" entry and closes the previous loader, so stale
		// services and pools do not survive.
		if (appServiceMap.containsKey(appName)) {
			closeURLClassLoader(appName);
		}

		ArrayList<String> serviceList = new ArrayList<>();
		ArrayList<String> controllerClassList = new ArrayList<>();
		ArrayList<String> invocationClassList = new ArrayList<>();

		JsonArray CBRArr = new JsonArray();

		// Each binary entry "core:1.2" whose hash is h becomes
		// DEFAULT_BINARY_PATH/core/1.2/h/core.jar. With no binary info, the method logs and
		// returns before creating a loader.
		if (jarList == null) {
			jarList = new ArrayList<>();
			List<String> binInfoList = getAppBinaryMap().get(appName);
			if (binInfoList == null) {
				logger.error("Application load failed. AppBinaryInfo null");
				return;
			}
			for (String binInfo : binInfoList) {
				String binaryGroupName = binInfo.split(":")[0];
				String version = binInfo.split(":")[1];
				String binHash = getBinaryHashMap().get(binInfo);
				String binPath = SasConstants.DEFAULT_BINARY_PATH + "/" + binaryGroupName + "/" + version + "/" + binHash
						+ "/" + binaryGroupName + ".jar";
				jarList.add(new File(binPath).toURI().toURL());
			}
		}
		// The loader is registered before scanning, and each jar URL must be a file: URL because
		// it is reopened as a JarFile below.
		URLClassLoader cl = new URLClassLoader(jarList.toArray(new URL[0]), this.sharedClassLoader);
		appClassLoaderMap.put(appName, cl);

		for (URL app : jarList) {
			try (JarFile appJar = new JarFile(new File(app.toURI()))) {
				Enumeration<JarEntry> entries = appJar.entries();

				while (entries.hasMoreElements()) {
					JarEntry entry = entries.nextElement();

					if (entry.getName().endsWith(".class")) {
						// "com/acme/Pay.class" becomes "com.acme.Pay". Nested classes, anything
						// inside the framework package, and names already registered from an
						// earlier jar of the same application are skipped, so the first jar wins
						// on duplicates.
						String className = entry.getName().replace('/', '.').replace(".class", "");
						if (className.contains("$") || className.contains("com.renmeno.superobject")
								|| serviceList.contains(className)) {
							continue;
						}

						Class<?> clazz = null;
						// Classes that fail to load come back as null and are skipped without
						// logging.
						clazz = loadClass(className, cl);
						if (clazz == null)
							continue;
						// Registers the service with ServiceFactory and keys all of its metadata
						// as appName/className.
						if (AbstractServiceObject.class.isAssignableFrom(clazz)) {
							String targetServiceName = appName + "/" + className;
							ServiceFactory.getInstance().initializeService(appName, clazz);
							SuperAppDefaultLogger.AddServiceLogger(className);
							ServiceParam serviceParam = clazz.getDeclaredAnnotation(ServiceParam.class);
							if (serviceParam != null) {
								// Annotation members never return null, so whenever @ServiceParam
								// is present, all four classes and the route are recorded,
								// including any default values.
								if (serviceParam.inputClass() != null) {
									svcInDtoMap.put(targetServiceName, serviceParam.inputClass());
								}
								if (serviceParam.outputClass() != null) {
									svcOutDtoMap.put(targetServiceName, serviceParam.outputClass());
								}
								if (serviceParam.httpRequestMapper() != null) {
									httpRequestMapperMap.put(targetServiceName, serviceParam.httpRequestMapper());
								}
								if (serviceParam.httpResponseMapper() != null) {
									httpResponseMapperMap.put(targetServiceName, serviceParam.httpResponseMapper());
								}
								if (serviceParam.route() != null) {
									Route route = new Route(serviceParam.route());
									routeInfoMap.put(route, targetServiceName);
									targetSvcNameUrlMap.put(targetServiceName, serviceParam.route());
									router.add(route);
								}
							}

							// CBR
							if (!SasConstants.OPERATION_MODE.equalsIgnoreCase("standalone")) {
								RouteParam routeParam = clazz.getDeclaredAnnotation(RouteParam.class);
								if (routeParam != null && routeParam.routingRule().equalsIgnoreCase("CBR")) {
									if (routeParam.strategy() == SapConstants.Strategy.Modulo) {
										JsonObject CBRObj = new JsonObject();
										CBRObj.addProperty("svcName", className);
										CBRObj.addProperty("routingRule", routeParam.routingRule());
										CBRObj.addProperty("strategy", routeParam.strategy().name());
										CBRObj.addProperty("jsonPath", routeParam.jsonPath());
										CBRArr.add(CBRObj);
									}
								}
							}

							ServiceTimeout timeout = clazz.getDeclaredAnnotation(ServiceTimeout.class);
							if (timeout != null) {
								svcTimeoutMap.put(targetServiceName, timeout);
							}
							ServiceGroup serviceGroup = clazz.getDeclaredAnnotation(ServiceGroup.class);
							if (serviceGroup != null) {
								serviceGroupMap.put(targetServiceName, serviceGroup);
							}

							// Also feeds the duplicate check at the top of the loop for later
							// jars.
							serviceList.add(className);
						} else if (ControllerObject.class.isAssignableFrom(clazz)) {
							controllerClassList.add(className);
						} else if (ApplicationLifecycleInvocationHandler.class.isAssignableFrom(clazz)) {
							invocationClassList.add(className);
						} else if (DbcpConfiguration.class.isAssignableFrom(clazz)) {
							// Passes the configuration class with the application name lowercased.
							DbcpConnectionManager.getInstance().creator(clazz, appName.toLowerCase());
						} else if (ServiceGroupConfiguration.class.isAssignableFrom(clazz)) {
							// Instantiates the configuration through its no-argument constructor
							// to read its group settings. An application "billing" declaring group
							// "io" with 8 threads gets pool "billing/io". If that key already
							// exists, the existing pool is kept.
							Constructor<?> defaultConstructor = clazz.getDeclaredConstructor();
							ServiceGroupConfiguration serviceGroupConfiguration = (ServiceGroupConfiguration) defaultConstructor
									.newInstance();
							com.renmeno.superobject.config.app.ServiceGroup serviceGroupProperty = serviceGroupConfiguration
									.config();
							String serviceGroupName = appName + "/" + serviceGroupProperty.getName();
							if (!threadPoolMap.containsKey(serviceGroupName)) {
								int serviceGroupPropertyNumThread = serviceGroupProperty.getNumThread();
								ServiceGroupThreadPool serviceGroupThreadPool = new ServiceGroupThreadPool(serviceGroupName, serviceGroupPropertyNumThread);
								threadPoolMap.put(serviceGroupName, serviceGroupThreadPool);
							}
						}
					}
				}

				// CBR
				if (!SasConstants.OPERATION_MODE.equalsIgnoreCase("standalone")) {
					JsonObject customRoutingInfo = new JsonObject();
					customRoutingInfo.add("CBR", CBRArr);
					ServiceRouter.getInstance().getCustomRoutingInfoMap().put(appName, customRoutingInfo);
				}

				appServiceMap.put(appName, serviceList);  
				if (!controllerClassList.isEmpty()) {
					contNameMap.put(appName, controllerClassList);
				}
				if (!invocationClassList.isEmpty()) {
					invocationMap.put(appName, invocationClassList);
				}
			}
		}
		// Runs in every mode and overwrites, under the same application name, the object stored
		// inside the jar loop. The final value holds CBRArr under "svcList".
		JsonObject customRoutingInfo = new JsonObject();
		customRoutingInfo.add("svcList", CBRArr);
		ServiceRouter.getInstance().getCustomRoutingInfoMap().put(appName, customRoutingInfo); 
		logger.info("App classloader {} initialized", appName);
	}

	public void closeURLClassLoader(String appName) throws IOException {
		// Does nothing for unknown names. Entries are matched by "appName/", so "pay" never
		// removes "payroll/...". The appServiceMap entry itself stays until loadApplication
		// overwrites it.
		if (appServiceMap.containsKey(appName)) {
			removeEntryContainsKey(ServiceFactory.getInstance().getServiceMap(), appName);
			removeEntryContainsKey(httpRequestMapperMap, appName);
			removeEntryContainsKey(httpResponseMapperMap, appName);
			removeEntryContainsKey(svcInDtoMap, appName);
			removeEntryContainsKey(svcOutDtoMap, appName);
			removeEntryContainsKey(svcTimeoutMap, appName);
			removeEntryContainsKey(serviceGroupMap, appName);
			removeRouterMap(appName);
			removeThreadPool(appName);
			// The pattern match is false when the removed value is null or not a URLClassLoader,
			// and in that case nothing is closed.
			if (appClassLoaderMap.remove(appName) instanceof URLClassLoader cl) {
				cl.close();
			}
		}
	}

	// Removes every entry whose key starts with "key/"
	private void removeEntryContainsKey(Map<String, ?> map, String key) {
		// Keys are collected from a copy first and removed afterwards, so the map is not modified
		// while it is being iterated. With key "billing", "billing/com.a.X" goes but
		// "billing2/com.a.Y" stays.
		List<String> removeList = new ArrayList<>();
		for (String elem : new ArrayList<>(map.keySet())) {
			if (elem.startsWith(key + "/")) {
				removeList.add(elem);
			}
		}
		for (String remove : removeList) {
			map.remove(remove);
		}
	}

	private void removeRouterMap(String key) {
		// Collects the application's service keys from targetSvcNameUrlMap, then drops every
		// routeInfoMap entry pointing at one of them. It changes only these two maps.
		List<String> removeList = new ArrayList<>();
		List<String> routeList = new ArrayList<>();

		for (String elem : new ArrayList<>(targetSvcNameUrlMap.keySet())) { // targetService is String key
			if (elem.startsWith(key + "/")) {
				routeList.add(elem);
				removeList.add(elem);
			}
		}
		for (String remove : removeList) { 
			targetSvcNameUrlMap.remove(remove);
		}
		for (Route route : new ArrayList<>(routeInfoMap.keySet())) { 
			if (routeList.contains(routeInfoMap.get(route))) {
				routeInfoMap.remove(route);
			}
		}
	}

	private void removeThreadPool(String key) { 
		List<String> removeList = new ArrayList<>();
		for (String elem : new ArrayList<>(threadPoolMap.keySet())) {
			if (elem.startsWith(key + "/")) {
				removeList.add(elem);
			}
		}
		for (String remove : removeList) {
			// Each removed pool is closed as well as unmapped.
			ServiceGroupThreadPool serviceGroupThreadPool = threadPoolMap.remove(remove);
			serviceGroupThreadPool.close();
		}
	}

	private void loadSystemService(String packagePath, List<String> serviceList) throws Throwable {

		// getResources finds every classpath root that contains the package. The dotted path is
		// then rewritten with the OS separator so exploreClasses can locate it inside absolute
		// file paths.
		Enumeration<URL> resources = systemClassLoader.getResources(packagePath.replace(".", "/"));
		packagePath = packagePath.replace(".", File.separator);

		while (resources.hasMoreElements()) {
			URL resource = resources.nextElement();

			// A file URL means exploded class directories, which are walked recursively.
			if (resource.getProtocol().equalsIgnoreCase("file")) {
				// IDE에서 실행할 경우
				File file = new File(resource.toURI());
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					if (files != null) {
						for (File subFile : files) {
							exploreClasses(subFile, packagePath, serviceList);
						}
					}
				}
			} else if (resource.getProtocol().equalsIgnoreCase("jar")) {
				// Jar 파일로 패키징하여 실행할 경우
				try (JarFile jarFile = ((JarURLConnection) resource.openConnection()).getJarFile();) {
					Enumeration<JarEntry> entries = jarFile.entries();

					while (entries.hasMoreElements()) {
						JarEntry entry = entries.nextElement();

						if (entry.getName().endsWith(".class")) {
							String className = entry.getName().replace('/', '.').replace(".class", "");
							if (className.contains("$")) {
								continue;
							}

							Class<?> clazz = loadClass(className, systemClassLoader);
							// The two base types are skipped so that only their subclasses are
							// registered.
							if (clazz == null || clazz == AbstractServiceObject.class
									|| clazz == ServiceGroupConfiguration.class) {
								continue;
							}

							if (AbstractServiceObject.class.isAssignableFrom(clazz)) {
								String targetServiceName = NID + "/" + className;
								ServiceFactory.getInstance().initializeService(String.valueOf(NID), clazz);

								SuperAppDefaultLogger.AddServiceLogger(className);
								ServiceParam serviceParam = clazz.getDeclaredAnnotation(ServiceParam.class);
								if (serviceParam != null) {
									if (serviceParam.inputClass() != null) {
										svcInDtoMap.put(targetServiceName, serviceParam.inputClass());
									}
									if (serviceParam.outputClass() != null) {
										svcOutDtoMap.put(targetServiceName, serviceParam.outputClass());
									}
									if (serviceParam.httpRequestMapper() != null) {
										httpRequestMapperMap.put(targetServiceName, serviceParam.httpRequestMapper());
									}
									if (serviceParam.httpResponseMapper() != null) {
										httpResponseMapperMap.put(targetServiceName, serviceParam.httpResponseMapper());
									}
									if (serviceParam.route() != null) {
										Route route = new Route(serviceParam.route());
										routeInfoMap.put(route, targetServiceName);
										router.add(route);
									}
								}
								ServiceTimeout timeout = clazz.getDeclaredAnnotation(ServiceTimeout.class);
								if (timeout != null) {
									svcTimeoutMap.put(targetServiceName, timeout);
								}
								ServiceGroup serviceGroup = clazz.getDeclaredAnnotation(ServiceGroup.class);
								if (serviceGroup != null) {
									serviceGroupMap.put(targetServiceName, serviceGroup);
								}
								serviceList.add(className);
							} else if (ServiceGroupConfiguration.class.isAssignableFrom(clazz)) {
								Constructor<?> defaultConstructor = clazz.getDeclaredConstructor();
								ServiceGroupConfiguration serviceGroupConfiguration = (ServiceGroupConfiguration) defaultConstructor
										.newInstance();
								com.renmeno.superobject.config.app.ServiceGroup serviceGroupProperty = serviceGroupConfiguration
										.config();
								// A system configuration named "default" produces "0/default" when
								// NID is 0, which is the key chooseThreadPool falls back to.
								String serviceGroupName = NID + "/" + serviceGroupProperty.getName();
								if (!threadPoolMap.containsKey(serviceGroupName)) {
									int serviceGroupPropertyNumThread = serviceGroupProperty.getNumThread();
									ServiceGroupThreadPool serviceGroupThreadPool = new ServiceGroupThreadPool(serviceGroupName, serviceGroupPropertyNumThread);
									threadPoolMap.put(serviceGroupName, serviceGroupThreadPool);
								}
							}
						}
					}
				}
			}
		}
	}

	// Recursive method
	private void exploreClasses(File file, String packageName, List<String> serviceList) throws Throwable {
		// Recurses into directories, and handles only files ending in ".class".
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File subFile : files) {
					exploreClasses(subFile, packageName, serviceList); // 재귀 호출
				}
			}
		} else if (file.getName().endsWith(".class")) {
			// 해당 fully-qualified-name 탐색
			String filePath = file.getAbsolutePath();
			// Cuts the absolute path at the first occurrence of the package path and turns
			// separators into dots. For example, ".../out/com/renmeno/superobject/svc/Echo.class"
			// becomes "com.renmeno.superobject.svc.Echo".
			String className = filePath.substring(filePath.indexOf(packageName)).replace(File.separator, ".")
					.replace(".class", "");
			if (className.contains("$")) {
				return;
			}

			Class<?> clazz = loadClass(className, systemClassLoader);
			if (clazz == null || clazz == AbstractServiceObject.class || clazz == ServiceGroupConfiguration.class) {
				return;
			}

			if (AbstractServiceObject.class.isAssignableFrom(clazz)) {
				String targetServiceName = NID + "/" + className;
				ServiceFactory.getInstance().initializeService(String.valueOf(NID), clazz);

				SuperAppDefaultLogger.AddServiceLogger(className);
				ServiceParam serviceParam = clazz.getDeclaredAnnotation(ServiceParam.class);
				if (serviceParam != null) {
					if (serviceParam.inputClass() != null) {
						svcInDtoMap.put(targetServiceName, serviceParam.inputClass());
					}
					if (serviceParam.outputClass() != null) {
						svcOutDtoMap.put(targetServiceName, serviceParam.outputClass());
					}
					if (serviceParam.httpRequestMapper() != null) {
						httpRequestMapperMap.put(targetServiceName, serviceParam.httpRequestMapper());
					}
					if (serviceParam.httpResponseMapper() != null) {
						httpResponseMapperMap.put(targetServiceName, serviceParam.httpResponseMapper());
					}
					if (serviceParam.route() != null) {
						Route route = new Route(serviceParam.route());
						// Besides the router maps, this branch also records the route in
						// targetSvcNameUrlMap.
						targetSvcNameUrlMap.put(targetServiceName, serviceParam.route());
						routeInfoMap.put(route, targetServiceName);
						router.add(route);
					}
				}
				ServiceTimeout timeout = clazz.getDeclaredAnnotation(ServiceTimeout.class);
				if (timeout != null) {
					svcTimeoutMap.put(targetServiceName, timeout);
				}
				ServiceGroup serviceGroup = clazz.getDeclaredAnnotation(ServiceGroup.class);
				if (serviceGroup != null) {
					serviceGroupMap.put(targetServiceName, serviceGroup);
				}
				serviceList.add(className);
			} else if (ServiceGroupConfiguration.class.isAssignableFrom(clazz)) {
				Constructor<?> defaultConstructor = clazz.getDeclaredConstructor();
				ServiceGroupConfiguration serviceGroupConfiguration = (ServiceGroupConfiguration) defaultConstructor
						.newInstance();
				com.renmeno.superobject.config.app.ServiceGroup serviceGroupProperty = serviceGroupConfiguration.config();
				String serviceGroupName = NID + "/" + serviceGroupProperty.getName();
				if (!threadPoolMap.containsKey(serviceGroupName)) {
					int serviceGroupPropertyNumThread = serviceGroupProperty.getNumThread();
					ServiceGroupThreadPool serviceGroupThreadPool = new ServiceGroupThreadPool(serviceGroupName, serviceGroupPropertyNumThread);
					threadPoolMap.put(serviceGroupName, serviceGroupThreadPool);
				}
			}
		}
	}

	/**
	 * ClassLoader.loadClass does not initialize the class. Any Throwable, including linkage
	 * errors, becomes null so that callers can skip the class.
	 */
	private Class<?> loadClass(String className, ClassLoader cl) {
		try {
			Class<?> clazz = cl.loadClass(className);
			return clazz;
		} catch (Throwable e) {
			return null;
		}
	}

	public ClassLoader getSystemClassLoader() {
		return systemClassLoader;
	}

	/**
	 * Must be called before reloadClassLoader, which reads this loader for system scanning and
	 * uses it as the shared loader's parent.
	 */
	public void setSystemClassLoader(ClassLoader systemClassLoader) {
		this.systemClassLoader = systemClassLoader;
	}

	/**
	 * loadSharedLib replaces this value on the next reload.
	 */
	public void setSharedClassLoader(URLClassLoader sharedClassLoader) {
		this.sharedClassLoader = sharedClassLoader;
	}

	public int getNID() {
		return NID;
	}

	/**
	 * Keys already built under the old NID keep their old prefix, while chooseThreadPool and later
	 * scans use the new one.
	 */
	public void setNID(int NID) {
		this.NID = NID;
	}

	/**
	 * These getters return the live maps, so callers' changes show up in Global directly.
	 */
	public Map<TaskObject, Pipe.SinkChannel> getAwakeMap() {
		return awakeMap;
	}

	public Map<String, List<String>> getInvocationMap() {
		return invocationMap;
	}

	public Map<String, List<String>> getContNameMap() {
		return contNameMap;
	}

	public Map<String, List<String>> getAppServiceMap() {
		return appServiceMap;
	}

	public Map<String, String> getTargetSvcNameUrlMap() {
		return targetSvcNameUrlMap;
	}

	public Map<String, ClassLoader> getAppClassLoaderMap() {
		return appClassLoaderMap;
	}

	public HashMap<String, ServiceGroupThreadPool> getThreadPoolMap() {
		return threadPoolMap;
	}

	public Router getRouter() {
		return router;
	}

	public Map<Route, String> getRouteInfoMap() {
		return routeInfoMap;
	}

	public Map<String, List<String>> getAppBinaryMap() {
		return appBinaryMap;
	}

	/**
	 * The given map is used as is, and putAppNameBinaryInfo writes into it from then on.
	 */
	public void setAppBinaryMap(Map<String, List<String>> appBinaryMap) {
		this.appBinaryMap = appBinaryMap;
	}

	public Map<String, String> getBinaryHashMap() {
		return binaryHashMap;
	}

	public void setBinaryHashMap(Map<String, String> binaryHashMap) {
		this.binaryHashMap = binaryHashMap;
	}

	public boolean isPrimaryDB() {
		return primaryDB;
	}

	public void setPrimaryDB(boolean primaryDB) {
		this.primaryDB = primaryDB;
	}

	public static void setStartTimeTrace(long startTimeTrace) {
		Global.startTimeTrace = startTimeTrace;
	}

	public static long getStartTimeTrace() {
		return startTimeTrace;
	}

	/**
	 * Holds the singleton so that it is created only when getInstance first touches this class.
	 */
	private static class Holder {
		public static final Global instance = new Global();
	}
}
