/*
 * Stand-in for the Satellite Situation Center SOAP web service (SSCWS) that
 * edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_Stub names, which cannot be had.
 * It answers the six operations over SOAP 1.1 rpc/encoded from a small data file of satellites:
 *
 *   coordinates GSE
 *   satellite ID RESOLUTION_SECONDS BEGIN END NAME...
 *   position ID X Y Z
 *
 * A satellite's positions follow its line, one per RESOLUTION_SECONDS from BEGIN, in the one
 * coordinate system the file names. getSatelliteLocation returns
 * each satellite's positions as coordinates[3][n] (x, y, z rows); its int and dates are reserved,
 * as the client's interface says, and are not used. getSatelliteLocationCDF and
 * getSatelliteGraphs name the file the service would make for each satellite; the stand-in makes
 * no files. An unknown id, or any request it cannot read, gets a SOAP fault (HTTP 500).
 */
package ssc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SatelliteSituationServer {

    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:enc=\"http://schemas.xmlsoap.org/soap/encoding/\""
            + " xmlns:ns0=\"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS\""
            + " xmlns:ns1=\"http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS\""
            + " env:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><env:Body>%s</env:Body></env:Envelope>";
    private static final DateTimeFormatter FILE_TIME =
            DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss").withZone(ZoneOffset.UTC);

    static class Satellite {
        String id, name;
        int resolution;
        Instant begin, end;
        List<double[]> positions = new ArrayList<>();
    }

    private String coordinateSystem;
    private final Map<String, Satellite> satellites = new LinkedHashMap<>();

    public SatelliteSituationServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            String[] f = line.trim().split("\\s+", 6);
            if (f[0].equals("coordinates")) {
                coordinateSystem = f[1];
            } else if (f[0].equals("satellite")) {
                Satellite s = new Satellite();
                s.id = f[1];
                s.resolution = Integer.parseInt(f[2]);
                s.begin = Instant.parse(f[3]);
                s.end = Instant.parse(f[4]);
                s.name = f[5];
                satellites.put(s.id, s);
            } else if (f[0].equals("position")) {
                satellites.get(f[1]).positions.add(new double[] {
                    Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4]) });
            }
        }
    }

    /** Serves the data file on the loopback address; port 0 takes a free port. */
    public static HttpServer start(Path data, int port) throws IOException {
        SatelliteSituationServer ssc = new SatelliteSituationServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ssc::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ssc.SatelliteSituationServer DATA_FILE [PORT]");
            System.exit(1);
        }
        HttpServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("SSC stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/ssc");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
            Element soapBody = children(envelope).get(0);
            Element operation = children(soapBody).get(0);
            String name = operation.getLocalName();
            body = "<ns0:" + name + "Response>" + answer(name, operation) + "</ns0:" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<env:Fault><faultcode>env:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></env:Fault>";
        }
        byte[] out = String.format(ENVELOPE, body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private String answer(String operation, Element request) {
        StringBuilder result = new StringBuilder();
        switch (operation) {
            case "getAllSatellites":
                for (Satellite s : satellites.values()) {
                    result.append(item("xsd:string", s.id)).append(item("xsd:string", escape(s.name)));
                }
                return array("xsd:string[" + satellites.size() + ",2]", result);
            case "getSatelliteTime": {
                Satellite s = satellite(text(part(request, "String_1")));
                return array("xsd:dateTime[2]", result.append(item("xsd:dateTime", s.begin)).append(item("xsd:dateTime", s.end)));
            }
            case "getSatelliteResolution":
                return "<result xsi:type=\"xsd:int\">" + satellite(text(part(request, "String_1"))).resolution + "</result>";
            case "getSatelliteLocation": {
                List<Satellite> asked = satellites(request);
                for (Satellite s : asked) {
                    StringBuilder xyz = new StringBuilder();
                    for (int c = 0; c < 3; c++) {
                        for (double[] p : s.positions) {
                            xyz.append(item("xsd:double", p[c]));
                        }
                    }
                    result.append("<item xsi:type=\"ns1:SatelliteLocation\">")
                        .append("<beginTime xsi:type=\"xsd:dateTime\">").append(s.begin).append("</beginTime>")
                        .append("<coordinateSystem xsi:type=\"xsd:string\">").append(coordinateSystem).append("</coordinateSystem>")
                        .append("<coordinates xsi:type=\"enc:Array\" enc:arrayType=\"xsd:double[3,")
                        .append(s.positions.size()).append("]\">").append(xyz).append("</coordinates>")
                        .append("<endTime xsi:type=\"xsd:dateTime\">").append(s.end).append("</endTime>")
                        .append("<satelliteName xsi:type=\"xsd:string\">").append(escape(s.name)).append("</satelliteName></item>");
                }
                return array("ns1:SatelliteLocation[" + asked.size() + "]", result);
            }
            case "getSatelliteLocationCDF": {
                List<Satellite> asked = satellites(request);
                for (Satellite s : asked) {
                    result.append(item("xsd:string", fileName(s, s.begin, s.end, ".cdf")));
                }
                return array("xsd:string[" + asked.size() + "]", result);
            }
            case "getSatelliteGraphs": {
                List<Satellite> asked = satellites(request);
                int resolution = Integer.parseInt(text(part(request, "int_3")));
                Instant begin = OffsetDateTime.parse(text(part(request, "Date_4"))).toInstant();
                Instant end = OffsetDateTime.parse(text(part(request, "Date_5"))).toInstant();
                for (Satellite s : asked) {
                    Instant from = begin.isAfter(s.begin) ? begin : s.begin;
                    Instant to = end.isBefore(s.end) ? end : s.end;
                    if (from.isAfter(to)) {
                        throw new IllegalArgumentException("no positions of " + s.id + " from " + begin + " to " + end);
                    }
                    result.append(item("xsd:string", fileName(s, from, to, "_" + resolution + "s.gif")));
                }
                return array("xsd:string[" + asked.size() + "]", result);
            }
            default:
                throw new IllegalArgumentException("unknown operation " + operation);
        }
    }

    /** The satellites named by arrayOfString_1, in the coordinate system String_2 asks for. */
    private List<Satellite> satellites(Element request) {
        String system = text(part(request, "String_2"));
        if (!system.equalsIgnoreCase(coordinateSystem)) {
            throw new IllegalArgumentException("coordinate system " + system + " not served; positions are " + coordinateSystem);
        }
        List<Satellite> asked = new ArrayList<>();
        for (Element item : children(part(request, "arrayOfString_1"))) {
            asked.add(satellite(text(item)));
        }
        return asked;
    }

    private Satellite satellite(String id) {
        Satellite s = satellites.get(id);
        if (s == null) {
            throw new IllegalArgumentException("unknown satellite id: " + id);
        }
        return s;
    }

    private String fileName(Satellite s, Instant from, Instant to, String suffix) {
        return s.id + "_" + coordinateSystem + "_" + FILE_TIME.format(from) + "_" + FILE_TIME.format(to) + suffix;
    }

    /** The named part of the request; a multi-ref part (href="#ID") is the Body child with that id. */
    private static Element part(Element request, String name) {
        for (Element e : children(request)) {
            if (e.getLocalName().equals(name)) {
                String href = e.getAttribute("href");
                if (href.isEmpty()) {
                    return e;
                }
                for (Element ref : children((Element) request.getParentNode())) {
                    if (href.equals("#" + ref.getAttribute("id"))) {
                        return ref;
                    }
                }
            }
        }
        throw new IllegalArgumentException("request " + request.getLocalName() + " has no " + name);
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String text(Element e) {
        return e.getTextContent().trim();
    }

    private static String item(String type, Object value) {
        return "<item xsi:type=\"" + type + "\">" + value + "</item>";
    }

    private static String array(String arrayType, CharSequence items) {
        return "<result xsi:type=\"enc:Array\" enc:arrayType=\"" + arrayType + "\">" + items + "</result>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }
}
