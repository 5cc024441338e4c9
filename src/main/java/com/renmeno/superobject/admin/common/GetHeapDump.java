/*
 * Writes a JVM heap dump to a directory on this node. When the dump is at most 1 GiB, it returns
 * the file's bytes in the reply's byte buffer. Optional JSON fields "path", "name" and "liveOnly"
 * choose the directory, the file name and whether only reachable objects are dumped; the defaults
 * are a fixed directory, a timestamped name and live objects only. The JSON "check" property tells
 * the receiver how to read the reply. Failures are added as an "Exception Occurred" property
 * instead of being thrown.
 */
package com.renmeno.superobject.admin.common;

import com.google.gson.JsonObject;
import com.sun.management.HotSpotDiagnosticMXBean;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class GetHeapDump extends AbstractServiceObject {


    @Override
    public void service(BodyObject message) {
        DefaultBodyObject response = new DefaultBodyObject();    //response body object 설정(bytebuffer 전송용)
        JsonObject json = new JsonObject();        //json 설정
        response.setJsonObject(json);        //setJSONObject
        json.addProperty("check", "bytebuffer"); //-> Bytebuffer에 담아서 보낼거라서 해당 작업 필요
        String dumpPath;
        if(message.getAsJsonObject().has("path")){
            dumpPath = message.getAsJsonObject().get("path").getAsString();
        }else{
            dumpPath = "/home/heapdumps/sas-heapdumps";
        }
        File dir = new File(dumpPath);
        // If the directory cannot be created, the dump below is skipped and the reply carries only
        // the "check" marker.
        if(!dir.exists()){
            if(dir.mkdirs()){
                System.out.println("CREATE DIR " + dumpPath);
            }else{
                System.out.println("FAIL TO CREATE DIR " + dumpPath);
            }
        }else{
            System.out.println("USE DIR " + dumpPath);
        }
        String fileName;
        if(message.getAsJsonObject().has("name")){
            fileName = message.getAsJsonObject().get("name").getAsString();
        }else{
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
            ZonedDateTime localtime = ZonedDateTime.now();
            String formattedTime = localtime.format(formatter);
            // Timestamp has one-second resolution, so two default-named dumps in the same second
            // share a file name; dumpHeap fails on an existing file, which ends up in the catch
            // block.
            fileName = "dump"+formattedTime+".hprof"; //현재 시간 추가
        }

        String filePath = dumpPath + "/" + fileName;
        System.out.println("HeapDump file will be located in " + filePath);

        if(dir.exists()){
            try {
                HotSpotDiagnosticMXBean mxBean = ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class);
                //true로 하면 live원소만 들어가고 힙 덤프 파일 작아짐. 기본값 true
                mxBean.dumpHeap(filePath, !message.getAsJsonObject().has("liveOnly") || message.getAsJsonObject().get("liveOnly").getAsBoolean());
                System.out.println("CREATE COMPLETE!!");

                File heapDump = new File(filePath);
                Files.readAllBytes(heapDump.toPath());
                // 1_073_741_824 bytes is 1 GiB. Above that, the file stays on disk and "check" is
                // overwritten with a note naming its path, so the receiver does not expect
                // attached bytes.
                if(Files.size(heapDump.toPath()) > 1_073_741_824L){
                    json.addProperty("check", "HeapDump is too large to send, Check "+filePath+" instead.");
                }
                else {
                    response.setByteBuffer(ByteBuffer.wrap(Files.readAllBytes(heapDump.toPath())));
                }

            }catch(Exception e){
                e.printStackTrace();
                // The error text goes into the reply JSON and the reply is still sent below.
                json.addProperty("Exception Occurred", e.getMessage());
            }
        }
        setReply(response);    //response
    }

    @Override
    public void completeService() {

    }
}
