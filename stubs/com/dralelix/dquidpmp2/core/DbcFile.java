// Small working replacement for the PMP2 SDK's DBC import (part of com.dralelix.dquidpmp2.core): reads
// the messages (BO_) and signals (SG_) of a DBC file into properties; other lines are skipped.
package com.dralelix.dquidpmp2.core;

import com.dralelix.sdk.core.DQProperty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DbcFile {

    private static final Pattern MESSAGE = Pattern.compile("^BO_\\s+(\\d+)\\s+\\w+\\s*:\\s*(\\d+)\\s+\\S+");
    private static final Pattern SIGNAL = Pattern.compile(
            "^SG_\\s+(\\w+)\\s*(?:[mM]\\d*\\s*)?:\\s*(\\d+)\\|(\\d+)@([01])([+-])\\s*\\(([^,]+),([^)]+)\\)\\s*\\[[^]]*]\\s*\"([^\"]*)\".*");

    /** The signals of the file, in file order; throws IOException if it holds none or a bad line. */
    static List<DQProperty> parse(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        List<DQProperty> properties = new ArrayList<>();
        int canId = -1;
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            line = line.trim();
            if (line.startsWith("BO_ ")) {
                Matcher m = MESSAGE.matcher(line);
                if (!m.lookingAt()) throw new IOException("bad message at line " + number);
                canId = (int) (Long.parseLong(m.group(1)) & 0x1FFFFFFF);
            } else if (line.startsWith("SG_ ")) {
                Matcher m = SIGNAL.matcher(line);
                if (!m.matches() || canId < 0) throw new IOException("bad signal at line " + number);
                properties.add(new DQProperty(m.group(1), m.group(8), canId,
                        Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                        m.group(4).equals("1"), m.group(5).equals("-"),
                        Double.parseDouble(m.group(6).trim()), Double.parseDouble(m.group(7).trim())));
            }
        }
        if (properties.isEmpty()) throw new IOException("no signals");
        return properties;
    }
}
